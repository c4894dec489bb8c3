package mobi.ixvaren.app.ffeditor.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A command typed into the custom tool box, kept for the history popup.
 */
@Table(name = "history_cmds")
public class HistoryCmdModel extends Model {
    @Column(name = "cmd_text")
    public String cmdText;
    @Column(name = "create_at")
    public long createAt;
}
