// Stand-in for the XUpdate update checker (com.xuexiang.xupdate): the http client the app provides.
package com.xuexiang.xupdate.proxy;

import java.util.Map;

/**
 * Lacks the library's download and cancelDownload methods.
 */
public interface IUpdateHttpService {
    void asyncGet(String url, Map<String, Object> params, Callback callBack);

    void asyncPost(String url, Map<String, Object> params, Callback callBack);

    interface Callback {
        void onSuccess(String result);

        void onError(Throwable error);
    }
}
