/*
 * Saves CustomToolModel and HistoryCmdModel rows through ActiveAndroid under Robolectric and reads
 * them back with Select queries, checking sort order, lookups by command text, by id and by
 * tool_id, and removal of the oldest history row. Each test saves its rows before it queries them,
 * and every order it asserts comes from the updateAt or createAt values the test itself sets.
 */
package mobi.ixvaren.app.ffeditor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.activeandroid.query.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import mobi.ixvaren.app.ffeditor.beans.CustomCmdBean;
import mobi.ixvaren.app.ffeditor.db.model.CustomToolModel;
import mobi.ixvaren.app.ffeditor.db.model.HistoryCmdModel;

/** Saved tools and command history, queried the way the tool grid and the custom tool box query them. */
@RunWith(RobolectricTestRunner.class)
public class CustomToolStoreTest {
    @Test
    public void toolsAreFoundByCommandTextIdAndToolIdInUpdateOrder() {
        CustomToolModel single = new CustomToolModel("Gray", Arrays.asList(new CustomCmdBean("-vf format=gray", "gray")), "d");
        // Set above the batch tool's 100, so the ascending update_at query puts this row second
        // even though it is saved first.
        single.updateAt = 200;
        single.save();
        // The empty command text is looked up on its own below, where it must match this row and
        // not the "Gray" one.
        CustomToolModel batch = new CustomToolModel("Batch", Arrays.asList(new CustomCmdBean("", "Batch")), "");
        batch.updateAt = 100;
        // toolId and favorite are checked again through the tool_id lookup at the end of the test.
        batch.toolId = 7;
        batch.favorite = true;
        batch.save();

        // Batch (100) comes before Gray (200), the reverse of save order, so the assertion proves
        // the sort and not the insertion order.
        List<CustomToolModel> grid = new Select().from(CustomToolModel.class).orderBy("update_at asc").execute();
        assertEquals(Arrays.asList("Batch", "Gray"), Arrays.asList(grid.get(0).toolName, grid.get(1).toolName));

        // executeSingle returns one matching row, or null when none matches, as the "-an" lookup
        // asserts; comparing ids shows that the saved row itself is found.
        CustomToolModel dup = new Select().from(CustomToolModel.class).where("command_text = ? ", "-vf format=gray").executeSingle();
        assertEquals(single.getId(), dup.getId());
        CustomToolModel empty = new Select().from(CustomToolModel.class).where("command_text = ? ", "").executeSingle();
        assertEquals("Batch", empty.toolName);
        assertNull(new Select().from(CustomToolModel.class).where("command_text = ? ", "-an").executeSingle());

        // VideoActivity.runCustomTool looks the row up by id (tool code - 30), RemoteToolAdapter by tool_id (a long)
        CustomToolModel byId = new Select().from(CustomToolModel.class).where("id=?", single.getId().intValue()).executeSingle();
        // The bean was built as ("-vf format=gray", "gray"), so these two asserts also show that
        // text and name are not swapped when getCmds rebuilds the list.
        assertEquals("gray", byId.getCmds().get(0).getName());
        assertEquals("-vf format=gray", byId.getCmds().get(0).getText());
        // The argument is passed as a long, matching the toolId value of 7 set above.
        CustomToolModel byToolId = new Select().from(CustomToolModel.class).where("tool_id=?", 7L).executeSingle();
        assertEquals(true, byToolId.favorite);
    }

    @Test
    public void historyKeepsCommandsWithQuotesAndDropsTheOldest() {
        // The second command contains doubled single quotes; the count query below binds it as an
        // argument and must find exactly one row.
        String[] cmds = {"-vf hflip", "-vf drawtext=text='it''s'", "-an"};
        for (int i = 0; i < cmds.length; i++) {
            HistoryCmdModel m = new HistoryCmdModel();
            m.cmdText = cmds[i];
            // The createAt values 1000, 1001 and 1002 give a strict order, so "-vf hflip" is the
            // oldest row.
            m.createAt = 1000 + i;
            m.save();
        }
        assertEquals(1, new Select().from(HistoryCmdModel.class).where("cmd_text = ? ", cmds[1]).count());
        assertEquals(3, new Select().from(HistoryCmdModel.class).count());

        // Ascending create_at with limit 1 picks the 1000 row; deleting it leaves two rows.
        HistoryCmdModel oldest = new Select().from(HistoryCmdModel.class).orderBy("create_at asc").limit(1).executeSingle();
        assertEquals("-vf hflip", oldest.cmdText);
        oldest.delete();

        // Descending order puts "-an" (1002) first and the quoted command (1001) second.
        List<HistoryCmdModel> newestFirst = new Select().from(HistoryCmdModel.class).orderBy("create_at desc").execute();
        assertEquals(2, newestFirst.size());
        assertEquals("-an", newestFirst.get(0).cmdText);
        assertEquals(1001L, newestFirst.get(1).createAt);
    }
}
