/*
 * Replacement for the wallpaper web service (its host can't be reached here): a small SOAP 1.1
 * server on loopback in the shape of the ASP.NET service that Soap_functions calls. Its rows come
 * from a data file, read again on every call, one wallpaper a line: wid|Title|Descr|Category.
 * It serves the thumbnails and the images to download as plain generated pictures.
 */
package wallpaperservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WallpaperService {
	static final String NS = "http://tempuri.org/";
	static final Pattern IMAGE = Pattern.compile("/(thumbs|images)/(\\d+)(?:_(\\d+)x(\\d+))?\\.jpg");

	final HttpServer server;
	final File data;

	/** Starts the service on 127.0.0.1 at that port (0: any free one). */
	public WallpaperService(int port, File data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** The address for Soap_functions (the system property wallpapers.service). */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/Service.asmx";
	}

	public static void main(String[] args) throws IOException {
		WallpaperService service = new WallpaperService(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Wallpaper service at " + service.url());
	}

	void handle(HttpExchange exchange) throws IOException {
		try {
			Matcher image = IMAGE.matcher(exchange.getRequestURI().getPath());
			if ("GET".equals(exchange.getRequestMethod()) && image.matches()) {
				boolean thumb = image.group(1).equals("thumbs");
				int width = thumb ? 120 : Integer.parseInt(image.group(3));
				int height = thumb ? 180 : Integer.parseInt(image.group(4));
				send(exchange, 200, "image/jpeg", picture(Integer.parseInt(image.group(2)), width, height));
			} else if ("POST".equals(exchange.getRequestMethod())) {
				send(exchange, 200, "text/xml; charset=utf-8", envelope(answer(exchange)));
			} else {
				send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			String fault = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e))
					+ "</faultstring></soap:Fault>";
			send(exchange, 500, "text/xml; charset=utf-8", envelope(fault));
		}
	}

	String answer(HttpExchange exchange) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element body = firstElement(factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement());
		Element call = firstElement(body);
		String method = call.getLocalName();
		String folder = "C:\\inetpub\\vhosts\\" + exchange.getRequestHeaders().getFirst("Host") + "\\httpdocs\\";
		String result;
		if (method.equals("getWallpaperOfRamazan")) {
			result = dataSet(folder, null);
		} else if (method.equals("searchWallpapers")) {
			// The text stands in a quoted SQL string, so a doubled quote is one quote.
			result = dataSet(folder, parameter(call, "txt").replace("''", "'").toLowerCase());
		} else if (method.equals("getImageUrlToDownload")) {
			Matcher m = Pattern.compile("(\\d+)\\.jpg$").matcher(parameter(call, "original_path"));
			if (!m.find())
				throw new IllegalArgumentException("Unknown image");
			int width = Integer.parseInt(parameter(call, "width")), height = Integer.parseInt(parameter(call, "height"));
			result = escape(folder + "images\\" + m.group(1) + "_" + width + "x" + height + ".jpg");
		} else {
			throw new IllegalArgumentException("Unknown method " + method);
		}
		return "<" + method + "Response xmlns=\"" + NS + "\"><" + method + "Result>" + result + "</" + method
				+ "Result></" + method + "Response>";
	}

	/** The rows as a .NET DataSet: a schema, then a diffgram holding NewDataSet. */
	String dataSet(String folder, String search) throws IOException {
		StringBuilder rows = new StringBuilder();
		for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|");
			if (f.length < 4 || (search != null && !(f[1] + "\n" + f[2] + "\n" + f[3]).toLowerCase().contains(search)))
				continue;
			// Rows carry only diffgr:id, without the msdata:rowOrder attribute that .NET writes on
			// each row of a diffgram.
			rows.append("<Table diffgr:id=\"Table").append(f[0]).append("\">")
					.append("<wid>").append(f[0]).append("</wid>")
					.append("<original_path>").append(escape(folder + "original\\" + f[0] + ".jpg")).append("</original_path>")
					.append("<thumb_path>").append(escape(folder + "thumbs\\" + f[0] + ".jpg")).append("</thumb_path>")
					.append("<screen_size>1080x1920</screen_size>")
					.append("<Title>").append(escape(f[1])).append("</Title>")
					.append("<Descr>").append(escape(f[2])).append("</Descr>")
					.append("<Category>").append(escape(f[3])).append("</Category>")
					.append("<downloaded>0</downloaded></Table>");
		}
		// The schema is an empty element here, where a .NET DataSet serializes a full xs:schema
		// describing its table and columns.
		return "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" id=\"NewDataSet\"/>"
				+ "<diffgr:diffgram xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"><NewDataSet xmlns=\"\">"
				+ rows + "</NewDataSet></diffgr:diffgram>";
	}

	/** A plain picture in a colour of the wallpaper's own, with a lighter disc. */
	static byte[] picture(int wid, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor(wid * 0.13f, 0.7f, 0.6f));
		g.fillRect(0, 0, width, height);
		g.setColor(Color.getHSBColor(wid * 0.13f, 0.3f, 0.95f));
		int d = Math.min(width, height) / 2;
		g.fillOval((width - d) / 2, (height - d) / 2, d, d);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	static String parameter(Element call, String name) {
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(n.getLocalName()))
				return n.getTextContent();
		}
		throw new IllegalArgumentException("Missing parameter " + name);
	}

	static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element)
				return (Element) n;
		}
		throw new IllegalArgumentException("Empty element " + parent.getNodeName());
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static byte[] envelope(String body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	static void send(HttpExchange exchange, int code, String type, byte[] content) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, content.length);
		OutputStream os = exchange.getResponseBody();
		os.write(content);
		os.close();
	}
}
