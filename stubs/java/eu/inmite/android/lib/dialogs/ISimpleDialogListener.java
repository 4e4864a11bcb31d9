// Stand-in for android-styled-dialogs' ISimpleDialogListener.
package eu.inmite.android.lib.dialogs;
public interface ISimpleDialogListener {
    void onPositiveButtonClicked(int requestCode);
    void onNegativeButtonClicked(int requestCode);
}
