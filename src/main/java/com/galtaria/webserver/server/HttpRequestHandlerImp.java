/*
 * Serves one accepted socket as a minimal HTTP endpoint that runs plugin calls. run opens data
 * streams, reads the request line, ignores any request whose path minus the leading slash differs
 * from serverName, and dispatches POST to doPost and GET to doGet. It closes the socket
 * afterwards. doPost reads the headers, parses a URL-encoded JSON body, checks the body's token
 * through verifyRequest against the token given to setToken, runs the named plugin and writes a
 * bare 200 response. setSocket and setToken must be called before run.
 */
package com.galtaria.webserver.server;

import com.galtaria.webserver.plugin.PluginManager;
import com.galtaria.webserver.plugin.PluginNotFoundException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class HttpRequestHandlerImp implements HttpRequestHandler {

	private String token;

	private Socket socket;

	private String serverName = SERVER_NAME;

	private DataInputStream mBr;
	
	private DataOutputStream mOutput;

	private static final String SERVER_NAME = "Bestpay";

	@Override
	public void run() {
		try {
			mOutput = new DataOutputStream(socket.getOutputStream());
			mBr = new DataInputStream(socket.getInputStream());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		

		try {

			String request = mBr.readLine();

			if (request == null)
				return;

			StringTokenizer st = new StringTokenizer(request);
			String method = st.nextToken();
			
			// substring(1) drops the leading slash, so with serverName "abc" the request line
			// "POST /abc HTTP/1.1" gives uri "abc" and passes the check below.
			String uri = st.nextToken().substring(1);
			if (!serverName.equals(uri))
				return;
			if ("POST".equals(method)) {
				doPost();
			} else {
				if ("GET".equals(method)) { // GET
					doGet();

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// If doPost already closed the socket after a failed token check, the close below is
			// skipped.
			if (socket.isClosed()) {
				return;
			}
			try {
				socket.close();
				System.out.println("socket close");
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

	}

	@Override
	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public void setSocket(Socket socket) {
		this.socket = socket;
	}

	@Override
	public void setServerName(String serverName) {
		// A null name keeps the current value, so the SERVER_NAME default stays in force.
		if (serverName != null) {
			this.serverName = serverName;
		}
	}

	@Override
	public void doPost() throws Exception {
		int contentLength = 0;
		String header = "";
		while(header!=null){
			header = mBr.readLine();
            if("".equals(header)) break;
            // The value starts 16 characters after the name, which is 14 for the name plus ": ",
            // so "Content-Length: 42" gives 42; the name is matched case-sensitively anywhere in
            // the line.
            if (header.indexOf("Content-Length") != -1) {
    			contentLength = Integer.parseInt(header.substring(header.indexOf("Content-Length") + 16));
    		}
		}
		
		// With no Content-Length header, the buffer is empty, argsJson stays null and the token
		// check receives null.
		byte[] buf = new byte[contentLength];
		JSONObject argsJson = null;
		if(buf.length!=0){
			mBr.readFully(buf);
			String content =  new String(buf);
			// The body is percent-decoded as UTF-8 before parsing, so the client sends a
			// URL-encoded JSON object with token, service, action and args fields.
			content = URLDecoder.decode(content,"utf-8");
			argsJson = new JSONObject(content);
		}
		
		String requestToken  = argsJson == null ? null : argsJson.getString("token");
		if(!verifyRequest(requestToken)){
			socket.close();
			return;
		}
		String responseBody = "";
		try {
			// args is read as a string and parsed again, so it arrives as JSON text nested inside
			// the outer object.
			responseBody = PluginManager.getInstance().exec(argsJson.getString("service"), argsJson.getString("action"), new JSONObject(argsJson.getString("args")));
			System.out.println("responseBody:"+responseBody);
		} catch (PluginNotFoundException e) {
			e.printStackTrace();
			// A missing plugin's exception message becomes the body, still under a 200 status.
			responseBody = e.getMessage();
		}
		// There are no headers after the status line; the empty line ends the header block and the
		// body follows directly.
		String response = "HTTP/1.1 200 OK\r\n\r\n";
		if(responseBody!=null){
			response += responseBody;
		}
		System.out.println("response:"+response);
		mOutput.write(response.getBytes("utf-8"));
		mOutput.flush();
	}

	@Override
	public void doGet() {

		System.out.println("I am here");
	}

	@Override
	public boolean verifyRequest(String requestToken) {

		// Only an exact match against a non-null token passes, so a handler whose token was never
		// set rejects every POST.
		if (token != null && token.equals(requestToken)) {
			// Logs how many milliseconds have passed since ServerService last issued a token.
			System.out.println("token life time:"+(System.currentTimeMillis()-ServerService.start));
			return true;
		}
		else
			return false;
	}

	/*
	 * Percent-encodes s in the given charset, leaving letters, digits, spaces
	 * and common punctuation as they are.
	 */
	public static String encode(String s, String charset) throws UnsupportedEncodingException {

		if (s == null || charset == null)
			throw new NullPointerException();

		// fails early on an unsupported charset
		"".getBytes(charset);

		// check for unsafe characters
		// start of the current run of unsafe characters, -1 if none
		int start = -1;
		// The extra 16 gives room for a few escapes before the builder has to grow.
		StringBuilder buf = new StringBuilder(s.length() + 16);

		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
					|| " .-*_'(),<>=?@[]{}:~\"\\/;!".indexOf(ch) > -1) {

				// safe character
				if (start >= 0) {

					// 将 bytes 转码为 ASCII %HH 表示形式
					convert(s.substring(start, i), buf, charset);
					start = -1;
				}

				// A space is kept as itself rather than turned into '+' or %20.
				if (ch != ' ') {
					buf.append(ch);
				} else {
					buf.append(' ');
				}
			} else if (start < 0) {
				// Marks the start of a run of unsafe characters; the whole run is converted at
				// once, so a surrogate pair is encoded as one character's bytes. For example,
				// encode("a é", "UTF-8") appends "a ", then converts "é" at the end to "%C3%A9".
				start = i;
			}

		}

		// finish
		if (start >= 0) {
			convert(s.substring(start, s.length()), buf, charset);
		}

		return buf.toString();
	}

	/*
	 * 将 bytes 转码为 ASCII %HH 表示形式
	 */
	private static void convert(String str, StringBuilder buf, String charset) throws UnsupportedEncodingException {

		byte[] ba = str.getBytes(charset);
		for (int j = 0; j < ba.length; j++) {
			buf.append('%');
			// Masking before the shift stops sign extension: byte 0xC3 (-61) gives high nibble 12
			// ('C') and low nibble 3 ('3').
			buf.append(digits.charAt((ba[j] & 0xf0) >> 4));
			buf.append(digits.charAt(ba[j] & 0xf));
		}
	}

	static final String digits = "0123456789ABCDEF";
}
