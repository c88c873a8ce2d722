/*
 * Stand-in for the web sites that the lookup screens read (whois, Alexa, IP, PR, ICP filing, same-IP
 * sites, and the Baidu, Google, Sogou and Soso searches), which can't be reached from here. The app
 * reaches it through the JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=PORT); it
 * renders each page from the queried site's record in DATAFILE, in the markup that each screen's
 * parser reads. A site with no record gets a page without values.
 *
 * 用法：java -cp target/classes sites.SiteServer PORT DATAFILE
 */
package sites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SiteServer {

	static final String WHOIS = """
			<html><body><table>
			<tr><td>域名年龄：</td><td class="bold">{age}</td></tr>
			<tr><td>注册日期：</td><td class="bold">{regdate}</td></tr>
			<tr><td>到期日期：</td><td class="bold">{expire}</td></tr>
			<tr><td>域名状态：</td><td class="dblue">{status}</td></tr>
			<tr><td>域名管理员：</td><td colspan="2">{admin}</td></tr>
			<tr><td>注册服务商：</td><td class="mblue">{registrar}</td></tr>
			<tr><td>DNS Server：</td><td colspan="2">{dns}</td></tr>
			</table>
			<div class="footer">以上信息来自域名注册商的 whois 数据库，仅供参考。注册信息以注册商为准；
			如需修改联系人、域名状态或 DNS 服务器，请登录注册商的管理后台办理。本页数据每日更新，
			查询结果可能与实时数据略有不同。</div>
			</body></html>
			""";

	static final String ALEXA = """
			<html><body><table>
			<tr><td>网站名称</td><td>{title}</td></tr>
			<tr><td>上线日期</td><td>{online}</td></tr>
			<tr><td>联系邮箱</td><td>{email}</td></tr>
			<tr><td>综合排名</td><td class="rank">{rank}</td></tr>
			<tr><td>反向链接</td><td class="rank">{backlinks}</td></tr>
			<tr><td>访问速度</td><td>{speed}</td></tr>
			<tr><td>近一周日均IP量</td><td>≈{dailyip}</td></tr>
			</table></body></html>
			""";

	static final String IP = """
			<html><body><table>
			<thead><tr><th>域名</th><th>IP</th><th>IP所在地</th></tr></thead>
			<tbody><tr><td>{site}</td><td>{ip}</td><td>{place}</td></tr></tbody>
			</table></body></html>
			""";

	// PR 页与搜狗评级页用同样的标记
	static final String RANK = """
			<html><body>
			<p><img align="absmiddle" src="/images/rank.gif" /> PR{%s}，共10级</p>
			</body></html>
			""";

	static final String BEIAN = """
			<html><body><table>
			<tr><td>主办单位名称</td><td class="z">{owner}</td></tr>
			<tr><td>主办单位性质</td><td class="z">{ownertype}</td></tr>
			<tr><td>许可证号</td><td><a href="#" target="_blank">{licence}</a></td></tr>
			<tr><td>网站名称</td><td class="z">{sitename}</td></tr>
			<tr><td>网站首页网址</td><td class="z">{homepage}</td></tr>
			<tr><td>审核时间</td><td class="z">\s\s{checked}</td></tr>
			</table></body></html>
			""";

	static final String SAME = """
			<html><body>
			<ul id="contenthtml">
			{same}</ul>
			</body></html>
			""";

	static final String BAIDU_SITE = "<html><body><p>找到相关结果数约{baidusite}个</p></body></html>";
	static final String BAIDU_DOMAIN = "<html><body><p>百度为您找到相关结果约{baidudomain}个</p></body></html>";
	static final String GOOGLE_SITE = "<html><body><p>找到约 {googlesite} 条结果</p></body></html>";
	static final String GOOGLE_LINK = "<html><body><p>共获得约<b>{googlelink}条结果</b></p></body></html>";
	static final String SOSO = "<html><body><p>搜索到约{%s}项结果</p></body></html>";
	static final String NO_RECORD = "<html><body><p>没有 {site} 的记录</p></body></html>";

	// 每个网址（主机 + 路径 + 查询前缀）对应的页面
	static final Map<String, String> PAGES = new HashMap<String, String>();
	static {
		PAGES.put("tool.admin5.com/whois/", WHOIS);
		PAGES.put("tool.admin5.com/alexa/", ALEXA);
		PAGES.put("tool.admin5.com/ip/", IP);
		PAGES.put("tool.admin5.com/pr/", String.format(RANK, "pr"));
		PAGES.put("www.sogou.com/weblink:", String.format(RANK, "sogou"));
		PAGES.put("tool.chinaz.com/beian.aspx", BEIAN);
		PAGES.put("tool.chinaz.com/Same/", SAME);
		PAGES.put("www.baidu.com/ssite:", BAIDU_SITE);
		PAGES.put("www.baidu.com/sdomain:", BAIDU_DOMAIN);
		PAGES.put("www.google.com.tw/searchsite:", GOOGLE_SITE);
		PAGES.put("www.google.com.tw/searchlink:", GOOGLE_LINK);
		PAGES.put("www.soso.com/qsite:", String.format(SOSO, "sososite"));
		PAGES.put("www.soso.com/qlink:", String.format(SOSO, "sosolink"));
	}

	private final Properties data;

	SiteServer(Properties data) {
		this.data = data;
	}

	public static void main(String[] args) throws IOException {
		Properties data = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(args[1]), "UTF-8")) {
			data.load(in);
		}
		SiteServer sites = new SiteServer(data);
		HttpServer server = HttpServer.create(
				new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", sites::answer);
		server.start();
		System.out.println("站点替身已启动，端口 " + args[0]);
	}

	void answer(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = exchange.getRequestHeaders().getFirst("Host").split(":")[0];
		// 所查的站点在 q、query、s、wd 或 w 参数中，搜索引擎的还带 site:、link: 或 domain: 前缀
		String value = "";
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2 && kv[0].matches("q|query|s|wd|w")) {
					value = URLDecoder.decode(kv[1], "UTF-8");
				}
			}
		}
		Matcher operator = Pattern.compile("^(site|link|domain):").matcher(value);
		String prefix = operator.find() ? operator.group() : "";
		String site = value.substring(prefix.length());
		String page = PAGES.get(host + uri.getPath() + prefix);
		if (page == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		if (data.getProperty(site + ".ip") == null) {
			page = NO_RECORD;
		}
		// 百度、谷歌、搜搜的页面以 GB2312 发出，其余为 UTF-8
		String charset = host.matches("www\\.(baidu\\.com|google\\.com\\.tw|soso\\.com)") ? "GB2312" : "UTF-8";
		byte[] body = fill(page, site).getBytes(charset);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=" + charset);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	// 把页面中的 {字段} 换成该站点记录里的值
	private String fill(String page, String site) {
		Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(page);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String field = m.group(1);
			String value;
			if (field.equals("site")) {
				value = site;
			} else if (field.equals("same")) {
				value = sameIp(data.getProperty(site + ".ip"));
			} else {
				value = data.getProperty(site + "." + field, "");
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(value));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	// 同IP网站：数据中 IP 与所查站点相同的每一个站点
	private String sameIp(String ip) {
		StringBuilder list = new StringBuilder();
		for (String key : new TreeSet<String>(data.stringPropertyNames())) {
			if (key.endsWith(".ip") && data.getProperty(key).equals(ip)) {
				String other = key.substring(0, key.length() - 3);
				list.append("<li><a href=\"http://").append(other).append("/\" target=_blank>")
						.append(other).append("</a></li>\n");
			}
		}
		return list.toString();
	}
}
