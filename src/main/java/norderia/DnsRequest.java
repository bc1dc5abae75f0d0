package norderia;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import org.xbill.DNS.Message;

/**
 * One DNS query received over UDP, with what is needed to answer it.
 */
public class DnsRequest {

    // the socket that answers are sent from
    public DatagramSocket socket;

    // the client that sent the query
    public InetSocketAddress client;

    // the query as received
    public byte[] rawQuery;

    // the parsed query, or null when the bytes did not parse
    public Message query;
}
