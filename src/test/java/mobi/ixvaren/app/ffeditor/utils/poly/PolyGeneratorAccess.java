package mobi.ixvaren.app.ffeditor.utils.poly;

import android.graphics.Bitmap;

/** Opens PolyGenerator's mesh and rendering to the rule tests. */
public final class PolyGeneratorAccess {
    private PolyGeneratorAccess() {
    }

    public static float[][] mesh(int w, int h) {
        return PolyGenerator.buildMesh(w, h);
    }

    public static Bitmap render(Bitmap frame, float[][] mesh, boolean filled) {
        return PolyGenerator.render(frame, mesh, filled);
    }
}
