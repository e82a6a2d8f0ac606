/*
 * Single access point that returns the shared HttpUtils singleton for models.
 */
package cn.org.renvodex.http;

public class RepositoryManager {
    //获取HttpUtils实例
    public static HttpUtils getHttpRepository(){
        return HttpUtils.getInstance();
    }
}
