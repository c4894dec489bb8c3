package mobi.ixvaren.app.ffeditor.beans;

import java.util.List;

/**
 * A shared custom tool as the server lists it (Gson keys id, cmd_name, cmd_desc, cmds).
 */
public class RemoteCustomBean {
    private long id;
    private String cmd_name;
    private String cmd_desc;
    private List<CustomCmdBean> cmds;

    public long getId() {
        return id;
    }

    public String getCmd_name() {
        return cmd_name;
    }

    public String getCmd_desc() {
        return cmd_desc;
    }

    public List<CustomCmdBean> getCmds() {
        return cmds;
    }
}
