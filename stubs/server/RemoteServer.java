// Stand-in for the remote server that the clients of HomeScreenRemote (com.obvovel.Remote.Client)
// talk to: a line-based TCP server on 127.0.0.1 that greets each client and answers each line.
// Run: java -cp target/classes server.RemoteServer <port>
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class RemoteServer {

    public static ServerSocket start(int port) throws IOException {
        final ServerSocket server = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            int clients = 0;
            while (!server.isClosed()) {
                try {
                    final Socket socket = server.accept();
                    final int client = ++clients;
                    Thread session = new Thread(() -> serve(socket, client));
                    session.setDaemon(true);
                    session.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    private static void serve(Socket socket, int client) {
        try (Socket s = socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
             PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
            out.println("HELLO client " + client);
            for (String line; (line = in.readLine()) != null; ) {
                out.println(line.startsWith("GPS ") ? "POSITION " + line.substring(4) + " received from client " + client
                        : "UNKNOWN " + line);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    public static void main(String[] args) throws Exception {
        ServerSocket server = start(Integer.parseInt(args[0]));
        System.out.println("remote stand-in on 127.0.0.1:" + server.getLocalPort());
        Thread.currentThread().join();
    }
}
