/*
 * Stand-in for the outside dream services, which can't be reached here: the juhe dream API
 * (/dream/query, /dream/queryid) and the avatardata /ZhouGongJieMeng/QueryType. It listens on
 * 127.0.0.1 and is reached as an HTTP proxy (http.proxyHost/http.proxyPort), so the app's URLs
 * stay as they are. It answers from stubs/dreams.txt, one entry a line:
 * id, category, title, paragraphs..., separated by tabs. The API key is not checked.
 */
package dreamservice;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DreamService {
	private final List<String[]> entries=new ArrayList<String[]>();
	private final HttpServer server;

	public DreamService(int port) throws IOException {
		for(String line:Files.readAllLines(Paths.get("stubs/dreams.txt"), UTF_8)){
			entries.add(line.split("\t"));
		}
		server=HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public int port(){
		return server.getAddress().getPort();
	}

	public void stop(){
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		URI uri=exchange.getRequestURI();
		Map<String, String> params=new HashMap<String, String>();
		for(String pair:uri.getRawQuery().split("&")){
			String[] nameValue=pair.split("=", 2);
			params.put(nameValue[0], URLDecoder.decode(nameValue.length>1?nameValue[1]:"", UTF_8));
		}
		JSONObject body=new JSONObject();
		try {
			body.put("error_code", 0).put("reason", "successed");
			JSONArray result=new JSONArray();
			for(String[] entry:entries){
				List<String> paragraphs=Arrays.asList(entry).subList(3, entry.length);
				if(uri.getPath().endsWith("/dream/query")&&entry[2].contains(params.get("q"))){
					result.put(new JSONObject().put("id", entry[0]).put("title", entry[2]).put("des", entry[3]));
				}else if(uri.getPath().endsWith("/dream/queryid")&&entry[0].equals(params.get("id"))){
					body.put("result", new JSONObject().put("list", new JSONArray(paragraphs)));
				}else if(uri.getPath().endsWith("/QueryType")&&entry[1].equals(params.get("type"))){
					String content="<p>"+String.join("</p><p>", paragraphs)+"</p>";
					result.put(new JSONObject().put("title", entry[2]).put("content", content).put("type", entry[1]));
				}
			}
			if(!uri.getPath().endsWith("/dream/queryid")){
				body.put("result", result.length()>0?result:JSONObject.NULL);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] bytes=body.toString().getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
