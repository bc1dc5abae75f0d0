/*
 * Runs a UDP DNS server bound to the loopback address on the port in args[0], handling one
 * datagram at a time. Unparsable bytes go to sendResponse with a null message. A questions get the
 * single address in args[1] with a 60-second TTL. Anything else, including a query with no
 * question, gets NXDOMAIN.
 */
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

import norderia.DnsRequest;
import norderia.dns.DnsResponseBuilder;

import org.xbill.DNS.Message;
import org.xbill.DNS.Type;

// Answers every A query with ADDRESS and any other question with NXDOMAIN.
public class Example {
    public static void main(String[] args) throws Exception {
        DatagramSocket socket = new DatagramSocket(Integer.parseInt(args[0]), InetAddress.getLoopbackAddress());
        while (true) {
            DatagramPacket in = new DatagramPacket(new byte[512], 512);
            socket.receive(in);
            DnsRequest req = new DnsRequest();
            req.socket = socket;
            req.client = (InetSocketAddress) in.getSocketAddress();
            // getData returns the whole 512-byte buffer, so the copy keeps only the bytes actually
            // received.
            req.rawQuery = Arrays.copyOf(in.getData(), in.getLength());
            try {
                req.query = new Message(req.rawQuery);
            } catch (Exception ex) {
                req.query = null;
            }
            if (req.query == null) {
                DnsResponseBuilder.sendResponse(req, null);
            } else if (req.query.getQuestion() != null && req.query.getQuestion().getType() == Type.A) {
                DnsResponseBuilder.sendSingleAResponse(req, args[1], 60);
            } else {
                DnsResponseBuilder.sendNxdomain(req);
            }
        }
    }
}
