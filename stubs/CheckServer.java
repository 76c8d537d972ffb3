import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the domain check service at http://pandavip.www.net.cn/check/check_ac1.cgi, which
 * can't be reached from here. Run: java stubs/CheckServer.java PORT REGISTERED-DOMAIN...
 * It listens on 127.0.0.1:PORT; GET /check/check_ac1.cgi?domain=D&callback=C&_=T answers
 * C("200|D|S|...") where S is 211 when D is one of the registered domains and 210 when it is not.
 * The app reaches it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */
public class CheckServer
{
	public static void main(String[] args) throws Exception
	{
		Set<String> registered = new HashSet<String>(Arrays.asList(args).subList(1, args.length));
		HttpServer server = HttpServer.create(
				new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/check/check_ac1.cgi", exchange -> {
			String domain = "", callback = "";
			String query = exchange.getRequestURI().getQuery();
			for (String pair : (query == null ? "" : query).split("&"))
			{
				String[] kv = pair.split("=", 2);
				if (kv.length == 2 && kv[0].equals("domain"))
				{
					domain = kv[1];
				}
				else if (kv.length == 2 && kv[0].equals("callback"))
				{
					callback = kv[1];
				}
			}
			boolean taken = registered.contains(domain.toLowerCase());
			byte[] body = (callback + "(\"200|" + domain + "|" + (taken ? "211|已被注册" : "210|可以注册")
					+ "\")").getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/javascript; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
		System.out.println("CheckServer on 127.0.0.1:" + args[0] + ", registered: " + registered);
	}
}
