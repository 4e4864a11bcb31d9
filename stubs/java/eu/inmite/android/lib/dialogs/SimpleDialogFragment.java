// Stand-in for android-styled-dialogs' SimpleDialogFragment: a plain AlertDialog.
package eu.inmite.android.lib.dialogs;
import android.app.*;
import android.content.*;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
public class SimpleDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private ISimpleDialogListener listener;
    public static Builder createBuilder(Context c, FragmentManager m, ISimpleDialogListener l) {
        var b = new Builder();
        b.manager = m;
        b.f.listener = l;
        return b;
    }
    @Override
    public Dialog onCreateDialog(Bundle state) {
        var a = getArguments();
        return new AlertDialog.Builder(getActivity()).setTitle(a.getInt("t")).setMessage(a.getInt("m"))
                .setPositiveButton(a.getInt("p"), this).setNegativeButton(a.getInt("n"), this).create();
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity first: it survives recreation.
        var l = getActivity() instanceof ISimpleDialogListener a ? a : listener;
        int rc = getArguments().getInt("rc");
        if (l == null) return;
        if (which == DialogInterface.BUTTON_POSITIVE) l.onPositiveButtonClicked(rc);
        else l.onNegativeButtonClicked(rc);
    }
    public static class Builder {
        private final SimpleDialogFragment f = new SimpleDialogFragment();
        { f.setArguments(new Bundle()); }
        private FragmentManager manager;
        private String tag;
        private Builder put(String key, int value) { f.getArguments().putInt(key, value); return this; }
        public Builder setTitle(int resId) { return put("t", resId); }
        public Builder setMessage(int resId) { return put("m", resId); }
        public Builder setPositiveButtonText(int resId) { return put("p", resId); }
        public Builder setNegativeButtonText(int resId) { return put("n", resId); }
        public Builder setRequestCode(int code) { return put("rc", code); }
        public Builder setTag(String tag) { this.tag = tag; return this; }
        public void show() { f.show(manager, tag); }
    }
}
