// Stand-in for com.hjq.http (no registry serves it): the server address.
package com.hjq.http.config;

public interface IRequestServer {
    /** 服务器地址，以 "/" 结尾 */
    String getHost();
}
