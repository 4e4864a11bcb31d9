// Stand-in for android-styled-dialogs' ISimpleDialogListener.
package eu.inmite.android.lib.dialogs;
public interface ISimpleDialogListener {
    void onPositiveButtonClicked(int code);
    void onNegativeButtonClicked(int code);
}
