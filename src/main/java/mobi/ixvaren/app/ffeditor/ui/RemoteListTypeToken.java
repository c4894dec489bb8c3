package mobi.ixvaren.app.ffeditor.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.ixvaren.app.ffeditor.beans.RemoteCustomBean;

/**
 * The Gson type of a shared tools page: a JSON array of RemoteCustomBean.
 */
class RemoteListTypeToken extends TypeToken<List<RemoteCustomBean>> {
    final RemoteSearchCallback callback;

    RemoteListTypeToken(RemoteSearchCallback callback) {
        this.callback = callback;
    }
}
