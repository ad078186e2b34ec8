// Stand-in for com.hjq.http (no registry serves it): the request path; the fields are the parameters.
package com.hjq.http.config;

public interface IRequestApi {
    /** 接口路径，不以 "/" 开头 */
    String getApi();
}
