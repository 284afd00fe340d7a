/*
 * Pings the host of a URL held in a system property in endless four-packet runs 200 ms apart,
 * printing each run's average round-trip time. It only returns once an IOException or an interrupt
 * is caught.
 */
package cn.lansabex.core.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 网络延迟的代码
 */

public class PingUtils {

    public static void pingServer() {
        String lineResult = new String(); // 结果
        try {
            while (true) {
            Process process = Runtime.getRuntime().exec("/system/bin/ping -c 4 " + java.net.URI.create(System.getProperty("siji.server", "http://127.0.0.1:18080/")).getHost());// 连接一个网址并监测网络状态,在不规定发送次数则会一直发送信息
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            new String();
            while ((lineResult = reader.readLine()) != null) {
                if (lineResult.contains("avg")) {
                    // 解析字符串
                    int a = lineResult.indexOf("/", 20);
                    int b = lineResult.indexOf(".", a);
                    System.out.println("延迟:" + lineResult.substring(a + 1, b));
                    lineResult.substring(a + 1, b);
                }

            }
            reader.close();
            process.destroy();
			Thread.sleep(200);
            }
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

}
