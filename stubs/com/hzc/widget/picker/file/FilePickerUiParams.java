// Stand-in for com.hzc.widget.picker.file (no registry serves it): what the picker picks.
package com.hzc.widget.picker.file;

public class FilePickerUiParams {

    public enum PickType {
        FILE, FOLDER
    }
}
