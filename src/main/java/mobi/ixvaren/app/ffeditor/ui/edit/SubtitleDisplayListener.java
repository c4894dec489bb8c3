/*
 * Display callback for the subtitle adapter. It keeps the editor and overrides no method.
 */
package mobi.ixvaren.app.ffeditor.ui.edit;

import mobi.ixvaren.app.ffeditor.ui.adapters.SubtitleAdapter;

class SubtitleDisplayListener implements SubtitleAdapter.OnDisplayListener {
    final SubtitleEditor editor;

    SubtitleDisplayListener(SubtitleEditor editor) {
        this.editor = editor;
    }
}
