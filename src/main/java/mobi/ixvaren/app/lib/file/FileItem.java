package mobi.ixvaren.app.lib.file;

import java.io.File;

public class FileItem {
    private final File file;

    public FileItem(String path) {
        this.file = new File(path);
    }

    public String getPath() {
        return file.getPath();
    }

    public String getName() {
        return file.getName();
    }

    /** The name without its extension. */
    public String getBaseName() {
        String name = getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The extension without the dot, "" when there is none. */
    public String getExtension() {
        String name = getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot + 1) : "";
    }

    /** The directory holding the file. */
    public String getParent() {
        return file.getAbsoluteFile().getParent();
    }
}
