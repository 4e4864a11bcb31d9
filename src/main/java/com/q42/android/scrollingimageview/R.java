package com.q42.android.scrollingimageview;

public final class R {
	public static final class attr {
		/**
		 * The number of pixels the image should move per second. This determines the scroll speed.
		 */
		public static final int speed = 0x7f0100da;

		/**
		 * The resource ID of the image to be scrolled.
		 */
		public static final int src = 0x7f0100db;

		/**
		 * The length of the scene in pixels. The scene is an image that will be repeated infinitely
		 * but randomly. A scene should be long enough to not contain a visible pattern.
		 */
		public static final int sceneLength = 0x7f0100dc;

		/**
		 * The randomness of the repeated scene. Zero is equal to {@link ScrollingImageView#LINEAR}, one is
		 * completely random. A range from 0.5 to 0.7 is advisable.
		 */
		public static final int randomness = 0x7f0100dd;

		/**
		 * The initial state.
		 */
		public static final int initialState = 0x7f0100de;
	}
	public static final class styleable {
		/**
		 * Attributes that can be used with a ParallaxView.
		 * 
		 * <p>Includes the following attributes:</p>
		 * 
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td>{@link #ParallaxView_initialState com.q42.android.scrollingimageview:initialState}</td><td> The initial state.</td></tr>
		 * <tr><td>{@link #ParallaxView_randomness com.q42.android.scrollingimageview:randomness}</td><td> The randomness of the repeated scene.</td></tr>
		 * <tr><td>{@link #ParallaxView_sceneLength com.q42.android.scrollingimageview:sceneLength}</td><td> The length of the scene in pixels.</td></tr>
		 * <tr><td>{@link #ParallaxView_speed com.q42.android.scrollingimageview:speed}</td><td> The number of pixels the image should move per second.</td></tr>
		 * <tr><td>{@link #ParallaxView_src com.q42.android.scrollingimageview:src}</td><td> The resource ID of the image to be scrolled.</td></tr>
		 * </table>
		 * @see #ParallaxView_initialState
		 * @see #ParallaxView_randomness
		 * @see #ParallaxView_sceneLength
		 * @see #ParallaxView_speed
		 * @see #ParallaxView_src
		 */
		public static final int[] ParallaxView = {
			0x7f0100da, 0x7f0100db, 0x7f0100dc, 0x7f0100dd,
			0x7f0100de
		};
		/**
		 * <p>The initial state.
		 * @attr name com.q42.android.scrollingimageview:initialState
		 */
		public static final int ParallaxView_initialState = 4;
		/**
		 * <p>The randomness of the repeated scene. Zero is equal to {@link ScrollingImageView#LINEAR}, one is
		 * completely random. A range from 0.5 to 0.7 is advisable.
		 * @attr name com.q42.android.scrollingimageview:randomness
		 */
		public static final int ParallaxView_randomness = 3;
		/**
		 * <p>The length of the scene in pixels. The scene is an image that will be repeated infinitely
		 * but randomly. A scene should be long enough to not contain a visible pattern.
		 * @attr name com.q42.android.scrollingimageview:sceneLength
		 */
		public static final int ParallaxView_sceneLength = 2;
		/**
		 * <p>The number of pixels the image should move per second. This determines the scroll speed.
		 * @attr name com.q42.android.scrollingimageview:speed
		 */
		public static final int ParallaxView_speed = 0;
		/**
		 * <p>The resource ID of the image to be scrolled.
		 * @attr name com.q42.android.scrollingimageview:src
		 */
		public static final int ParallaxView_src = 1;
	};
	public static final class id {
		/**
		 * Indicates the parallax view started.
		 */
		public static final int started = 0x7f0a0029;

		/**
		 * Indicates the parallax view stopped.
		 */
		public static final int stopped = 0x7f0a002a;
	}
}
