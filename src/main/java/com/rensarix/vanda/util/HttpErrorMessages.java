/*
 * Maps HTTP status codes, including dotted sub-codes, and two storage error keys to readable
 * Chinese messages. A static initialiser fills one shared HashMap when the class loads. After
 * that, getErrorMessage only reads the map and falls back to the key itself.
 */
package com.rensarix.vanda.util;

import java.util.HashMap;
import java.util.Map;

import com.ucweb.common.util.text.StringUtils;

public final class HttpErrorMessages {

    private static final Map<String, String> messages = new HashMap<String, String>();
    
    /**
     * The first registration wins, so a repeated code keeps its earlier message.
     */
    private static void putMessage(String code, String message) {
        if (! messages.containsKey(code)) {
            messages.put(code, message);
        }
    }
    
    // Returns the readable message for a known code, otherwise the key itself.
    public static String getErrorMessage(String key) {
        // A null or empty key is returned unchanged. "404.3" gives its message, while an unlisted
        // code such as "418" comes back as "418".
        return StringUtils.isNotEmpty(key) && messages.containsKey(key) ? messages.get(key) : key;
    }
    
    static {
        // Each message begins with its own code, so the text still makes sense when it is shown
        // alone.
        putMessage("401",       "401 - 访问被拒绝");
        putMessage("401.1",     "401.1 - 登录失败");
        putMessage("401.2",     "401.2 - 服务器配置导致登录失败");
        putMessage("401.3",     "401.3 - 由于ACL对资源的限制而未获得授权");
        putMessage("401.4",     "401.4 - 筛选器授权失败");
        putMessage("401.5",     "401.5 - ISAPI/CGI应用程序授权失败");
        putMessage("401.7",     "401.7 - 访问被Web服务器上的URL授权策略拒绝");
        
        putMessage("403",       "403 - 服务端禁止访问");
        putMessage("403.1",     "403.1 - 执行访问被禁止");
        putMessage("403.2",     "403.2 - 读访问被禁止");
        putMessage("403.3",     "403.3 - 写访问被禁止");
        putMessage("403.4",     "403.4 - 要求SSL");
        putMessage("403.5",     "403.5 - 要求SSL 128");
        putMessage("403.6",     "403.6 - IP地址被拒绝");
        putMessage("403.7",     "403.7 - 要求客户端证书");
        putMessage("403.8",     "403.8 - 站点访问被拒绝");
        putMessage("403.9",     "403.9 - 用户数过多");
        putMessage("403.10",    "403.10 - 配置无效");
        putMessage("403.11",    "403.11 - 密码更改");
        putMessage("403.12",    "403.12 - 拒绝访问映射表");
        putMessage("403.13",    "403.13 - 客户端证书被吊销");
        putMessage("403.14",    "403.14 - 拒绝目录列表");
        putMessage("403.15",    "403.15 - 超出客户端访问许可");
        putMessage("403.16",    "403.16 - 客户端证书不受信任或无效");
        putMessage("403.17",    "403.17 - 客户端证书已过期或尚未生效");
        putMessage("403.18",    "403.18 - 不能执行所请求的URL");
        putMessage("403.19",    "403.19 - 不能为这个应用程序池中的客户端执行CGI");
        putMessage("403.20",    "403.20 - Passport登录失败");
        
        putMessage("404",       "404 - 链接未找到");
        putMessage("404.0",     "404.0 - 没有找到文件或目录");
        putMessage("404.1",     "404.1 - 无法在所请求的端口上访问Web站点");
        putMessage("404.2",     "404.2 - Web服务扩展锁定策略阻止本请求");
        putMessage("404.3",     "404.3 - MIME映射策略阻止本请求");
        
        putMessage("405",       "405 - 用来访问本页面的HTTP谓词不被允许方法不被允许");
        putMessage("406",       "406 - 客户端浏览器不接受所请求页面的MIME类型");
        putMessage("407",       "407 - 要求进行代理身份验证");
        putMessage("412",       "412 - 一个或多个请求头字段在当前请求中错误");
        putMessage("413",       "413 - 请求的资源大于服务器允许的大小");
        putMessage("414",       "414 - 请求的资源URL长于服务器允许的长度");
        putMessage("500",		"500 - 服务器产生内部错误");
        putMessage("501",		"501 - 服务器不支持请求的函数");
        putMessage("502",		"502 - 服务器暂时不可用");
        putMessage("503",		"503 - 服务器过载或暂停维修");
        putMessage("504",		"504 - 关口过载");
        
        // Non-numeric keys share the same map, so callers look up storage failures the same way as
        // status codes. These two messages carry no code prefix.
        putMessage("outofspace", "存储空间不足!");
        putMessage("peimission_denied", "写入数据失败,请检查是否有写入SDcard权限!");
    }
}
