package mobi.ixvaren.app.ffeditor.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import mobi.ixvaren.app.ffeditor.beans.CustomCmdBean;

/**
 * A saved custom tool: its steps are kept as JSON in "cmds"; "command_text" holds the first step's
 * text (empty for a batch tool) so a duplicate can be found by query.
 */
@Table(name = "custom_tools")
public class CustomToolModel extends Model {
    @Column(name = "tool_name")
    public String toolName;
    @Column(name = "tool_desc")
    public String toolDesc;
    /** id of the shared tool this was saved from, 0 for a local one */
    @Column(name = "tool_id")
    public int toolId;
    @Column(name = "favorite")
    public boolean favorite;
    @Column(name = "command_text")
    public String commandText;
    @Column(name = "cmds")
    public String cmds;
    @Column(name = "update_at")
    public long updateAt;

    public CustomToolModel() {
    }

    public CustomToolModel(String toolName, List<CustomCmdBean> cmds, String toolDesc) {
        this.toolName = toolName;
        this.toolDesc = toolDesc;
        this.cmds = new Gson().toJson(cmds);
        this.commandText = cmds.isEmpty() ? "" : cmds.get(0).getText();
        this.updateAt = System.currentTimeMillis();
    }

    public List<CustomCmdBean> getCmds() {
        List<CustomCmdBean> list = cmds == null ? null
                : new Gson().<List<CustomCmdBean>>fromJson(cmds, new TypeToken<List<CustomCmdBean>>() {}.getType());
        return list != null ? list : new ArrayList<CustomCmdBean>();
    }
}
