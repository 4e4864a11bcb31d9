// Stand-in for android-styled-dialogs' SimpleDialogFragment: a plain AlertDialog whose buttons report to an ISimpleDialogListener.
package eu.inmite.android.lib.dialogs;
import android.app.*;
import android.content.*;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
public class SimpleDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private ISimpleDialogListener listener;
    public static Builder createBuilder(Context context, FragmentManager manager, ISimpleDialogListener listener) {
        Builder b = new Builder();
        b.manager = manager;
        b.f.listener = listener;
        return b;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle a = getArguments();
        return new AlertDialog.Builder(getActivity()).setTitle(a.getInt("title")).setMessage(a.getInt("message"))
                .setPositiveButton(a.getInt("positive"), this).setNegativeButton(a.getInt("negative"), this).create();
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity is preferred: it survives recreation, the field does not.
        ISimpleDialogListener l = getActivity() instanceof ISimpleDialogListener ? (ISimpleDialogListener) getActivity() : listener;
        int rc = getArguments().getInt("requestCode");
        if (l != null && which == DialogInterface.BUTTON_POSITIVE) l.onPositiveButtonClicked(rc);
        else if (l != null) l.onNegativeButtonClicked(rc);
    }
    public static class Builder {
        private final SimpleDialogFragment f = new SimpleDialogFragment();
        private final Bundle args = new Bundle();
        private FragmentManager manager;
        private String tag;
        private Builder put(String key, int value) { args.putInt(key, value); return this; }
        public Builder setTitle(int resId) { return put("title", resId); }
        public Builder setMessage(int resId) { return put("message", resId); }
        public Builder setPositiveButtonText(int resId) { return put("positive", resId); }
        public Builder setNegativeButtonText(int resId) { return put("negative", resId); }
        public Builder setRequestCode(int requestCode) { return put("requestCode", requestCode); }
        public Builder setTag(String tag) { this.tag = tag; return this; }
        public void show() {
            f.setArguments(args);
            f.show(manager, tag);
        }
    }
}
