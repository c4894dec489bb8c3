package mobi.ixvaren.app.ffeditor.testing;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Host media-info provider for Robolectric's MediaPlayer: a file's length comes from ffprobe, so
 * playback, completion and seeking follow the real file. Call install() in @Before.
 */
public class FfprobeMediaInfo implements ShadowMediaPlayer.MediaInfoProvider {

    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(new FfprobeMediaInfo());
    }

    @Override
    public ShadowMediaPlayer.MediaInfo get(DataSource source) {
        Map<String, String> info = Ffprobe.probe(pathOf(source));
        // unknown sources get no info: the player then fails as on a device
        return info == null ? null : new ShadowMediaPlayer.MediaInfo(Ffprobe.durationMs(info), 0);
    }

    static String pathOf(DataSource source) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            String s = (String) f.get(source);
            return s.startsWith("file://") ? s.substring(7) : s;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
