// Stand-in for com.hzc.widget.picker.file (no registry serves it): opens the system document picker
// and hands the chosen Uri's path, as a File, to the pending listener.
package com.hzc.widget.picker.file;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

public class FilePicker {

    public interface OnSinglePickListener {
        void pick(File pickFile) throws Exception;
    }

    private static OnSinglePickListener sListener;

    private final Activity mActivity;
    private final int mRequestCode;
    private Intent mIntent;
    private OnSinglePickListener mListener;

    private FilePicker(Activity activity, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
    }

    public static FilePicker build(Activity activity, int requestCode) {
        return new FilePicker(activity, requestCode);
    }

    public FilePicker setPickFileType(FilePickerUiParams.PickType type) {
        if (type == FilePickerUiParams.PickType.FOLDER) {
            mIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        } else {
            mIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        }
        return this;
    }

    public FilePicker setSinglePick(OnSinglePickListener listener) {
        mListener = listener;
        return this;
    }

    public void open() {
        sListener = mListener;
        mActivity.startActivityForResult(mIntent, mRequestCode);
    }

    /** 在 Activity.onActivityResult 中转交选择结果 */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        OnSinglePickListener listener = sListener;
        sListener = null;
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null || listener == null) {
            return;
        }
        try {
            listener.pick(new File(data.getData().getPath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
