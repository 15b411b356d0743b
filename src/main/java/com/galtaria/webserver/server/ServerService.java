/*
 * An Android service that runs a socket server on a background thread while it is bound. onBind
 * starts a MainServerThread on the port from ShellCommands.getAvailablePort and returns a binder
 * that can start, stop and restart the server and issue a new random token. The accept loop passes
 * each client socket, with the token current at that moment, to its own HttpRequestHandlerImp
 * thread. The server thread and server socket are static and shared by all instances, and mHandler
 * turns status and error messages into toasts.
 */
package com.galtaria.webserver.server;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.UUID;

public class ServerService extends Service {
	private String token;
	public static final String EXTRAS_SERVER_PORT = "server_port";
	public static final int DEFAULT_PORT = 48080;
	private static final String TAG = ServerService.class.getSimpleName();
	private static final int DEFAULT_MAX_CLIENT = 10;

	private static MainServerThread serverThread;
	private static ServerSocket serverSocket;
	private Handler mHandler;

	private static final int MESSAGE_START_SERVER = 0x101;
	private static final int MESSAGE_STOP_SERVER = 0x102;
	private static final int MESSAGE_RESTART_SERVER = 0x103;
	private static final int MESSAGE_ERROR = 0x104;

	private int mPort;
	
	/**
	 * Set when a token is issued and read by HttpRequestHandlerImp to log how old a token is when
	 * it is used.
	 */
	public static long start;

	public abstract static class ServerBinder extends Binder {

		public abstract int getServerPort();

		public abstract void stopServer();

		public abstract void startServer();

		public abstract void restartServer();
		
		public abstract String getToken();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind");
		// getAvailablePort returns the fixed default, so this is 48080.
		mPort = ShellCommands.getAvailablePort();
		startServer(mPort);

		return new ServerBinder() {
			@Override
			public void stopServer() {
				if (serverThread != null) {
					serverThread.stopThread();
					// The stop toast is sent only when a server thread was recorded.
					mHandler.sendEmptyMessage(MESSAGE_STOP_SERVER);
				}
			}

			@Override
			public void startServer() {
				ServerService.this.startServer(mPort);
				mHandler.sendEmptyMessage(MESSAGE_START_SERVER);

			}

			@Override
			public void restartServer() {
				if (serverThread != null) {
					// stopThread clears serverThread, and that is what lets the startServer call
					// below create a new thread instead of returning false.
					serverThread.stopThread();
				}
				ServerService.this.startServer(mPort);
				mHandler.sendEmptyMessage(MESSAGE_RESTART_SERVER);
			}

			@Override
			public int getServerPort() {
				return mPort;
			}

			@Override
			public String getToken() {

				// Each call replaces the token, so connections accepted afterwards need the newest
				// token.
				ServerService.this.token = UUID.randomUUID().toString();

				System.out.println("request uuid generated");
				start = System.currentTimeMillis();
				return ServerService.this.token;
			}
		};
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "start server");
		// Created in onCreate on the service's main thread, so messages sent from the server
		// thread show their toasts there.
		mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				String value = null;
				switch (msg.what) {
				case MESSAGE_START_SERVER:
					value = "启动服务";
					break;
				case MESSAGE_STOP_SERVER:
					value = "停止服务";
					break;
				case MESSAGE_RESTART_SERVER:
					value = "重启服务";
					break;
				case MESSAGE_ERROR:
					// Error messages carry their text in obj, set by sendMessage or by the server
					// thread.
					value = msg.obj.toString();
					break;
				default:
					break;
				}
				if (value != null) {
					Toast.makeText(getApplicationContext(), value, Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	@Override
	public void onDestroy() {
		if (serverThread != null) {
			serverThread.stopThread();
		}
		super.onDestroy();
		Log.i(TAG, "serverService destroy");
	}

	private boolean startServer(int port) {
		// A running thread blocks a second start; once stopThread sets serverThread to null, the
		// next call creates a fresh thread.
		if (serverThread == null) {
			// 启动服务
			serverThread = new MainServerThread(port);
			serverThread.start();
			Log.i(TAG, "ServerThread create and start port:" + port);
			return true;
		} else {
			Log.i(TAG, "ServerThread is not null then not start");
			return false;
		}
	}

	private void sendMessage(String value) {
		Message msg = Message.obtain();
		msg.what = MESSAGE_ERROR;
		msg.obj = value;
		mHandler.sendMessage(msg);
	}

	private class MainServerThread extends Thread {
		private int mPort;
		private int id = 0;
		private volatile boolean mRun = true;

		public MainServerThread(int port) {
			super("WebServer");
			mPort = port;
		}

		/**
		 * Synchronized, and together with the mRun check it makes repeated stops do nothing.
		 */
		public synchronized void stopThread() {
			if (!mRun) {
				return;
			}

			// 如果已经停止了就不需要再接着执行了
			if (serverThread == null) {
				return;
			}

			// Clearing mRun ends the accept loop, and closing serverSocket wakes a blocked accept,
			// which then throws SocketException.
			mRun = false;
			serverThread = null;

			try {
				serverSocket.close();
			} catch (IOException e) {
				Log.e(TAG, "Error close serverSocket", e);
				e.printStackTrace();
			}

		}

		@Override
		public void run() {
			Log.i(TAG, "serverThread running");
			Socket socket;

			try {
				InetAddress inetAddress = InetAddress.getLocalHost();
				// The backlog is DEFAULT_MAX_CLIENT (10) pending connections, bound to the address
				// that getLocalHost resolves to.
				serverSocket = new ServerSocket(mPort, DEFAULT_MAX_CLIENT, inetAddress);
				ShellCommands.getAvailablePort();
				System.out.println(serverSocket);
			} catch (IOException e1) {
				Log.e(TAG, "Error create serverSocket on port " + DEFAULT_PORT, e1);
				e1.printStackTrace();
				return;
			}
			while (mRun) {
				HttpRequestHandler httpRequestHandler;
				// thread to accept connect from client
				try {
					Log.i(TAG, "serverSocket.getLocalSocketAddress():" + serverSocket.getLocalSocketAddress());
					socket = serverSocket.accept();
					Log.i(TAG, "accept client:" + socket.getInetAddress().getHostName());
				} catch (SocketException e) {
					Log.w(TAG, "ServerSocket close");
					return;
				} catch (IOException e) {
					Log.e(TAG, "Error accept client", e);
					sendMessage("Error accept client");
					e.printStackTrace();
					return;

				}
				try {
					httpRequestHandler = new HttpRequestHandlerImp();
					httpRequestHandler.setSocket(socket);
					// The token is read for each accepted connection, so a token issued through
					// the binder applies to later connections.
					httpRequestHandler.setToken(token);
					// Threads are named Request0, Request1 and so on; only this thread changes the
					// counter.
					Thread requestHandlerThread = new Thread(httpRequestHandler, "Request" + id++);
					requestHandlerThread.start();
				} catch (Exception e) {
					e.printStackTrace();
					sendMessage("exception:" + e.getMessage());
				}
			}
			// Reached only when the loop sees mRun false after handing off a connection; the exits
			// through the catch blocks above skip this toast.
			android.os.Message message = android.os.Message.obtain();
			message.what = MESSAGE_ERROR;
			message.obj = "Socket Service closed";
			mHandler.sendMessage(message);
		}

	}

}
