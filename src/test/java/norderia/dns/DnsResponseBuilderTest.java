/*
 * Tests DnsResponseBuilder in two ways. Build methods get a DnsRequest holding only a parsed
 * query, and the Message they return is inspected directly. Send methods run over real loopback
 * UDP through roundTrip, which receives the datagram as Example does and returns the raw bytes the
 * client got back. Assertions cover the rcode, the QR and RA flags, answers read back through
 * getAddresses, error responses built from raw bytes, the record-inspection helpers, TTL capping
 * and query construction.
 */
package norderia.dns;

import static org.junit.jupiter.api.Assertions.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import norderia.DnsRequest;

import org.junit.jupiter.api.Test;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.AAAARecord;
import org.xbill.DNS.CNAMERecord;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.NSRecord;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;
import org.xbill.DNS.Type;

class DnsResponseBuilderTest {

    /**
     * The absolute name, with its trailing dot, is both the question name and the owner of test
     * records, so equality checks compare against it.
     */
    private static final Name NAME = Name.fromConstantString("example.com.");

    /**
     * Message.newQuery sets the RD flag, which recursionAvailableIsSetOnlyWhenDesired clears on
     * purpose.
     */
    private static Message aQuery() {
        return Message.newQuery(Record.newRecord(NAME, Type.A, DClass.IN));
    }

    /**
     * Only query is filled; socket, client and rawQuery stay null, so this suits build methods but
     * not send methods.
     */
    private static DnsRequest request(Message query) {
        DnsRequest req = new DnsRequest();
        req.query = query;
        return req;
    }

    /**
     * Builds an IN A record for NAME so each test can choose the address and TTL.
     */
    private static Record a(String address, long ttl) throws Exception {
        return new ARecord(NAME, DClass.IN, ttl, InetAddress.getByName(address));
    }

    // Sends the query bytes from a client socket to a loopback server socket, hands the
    // received packet to the builder as the program does, and returns the raw answer.
    private interface Answer {
        /**
         * The lambda under test must send one datagram to req.client, or the client's receive
         * fails with a timeout.
         */
        void send(DnsRequest req) throws Exception;
    }

    /**
     * Port 0 lets the system choose a free port for each socket, so parallel or repeated runs do
     * not collide.
     */
    private static byte[] roundTrip(byte[] queryBytes, Answer answer) throws Exception {
        try (DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress());
             DatagramSocket client = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // With these timeouts, a lost or unsent datagram fails the test after 5 seconds
            // instead of blocking forever.
            server.setSoTimeout(5000);
            client.setSoTimeout(5000);
            client.send(new DatagramPacket(queryBytes, queryBytes.length, server.getLocalSocketAddress()));
            DatagramPacket in = new DatagramPacket(new byte[512], 512);
            server.receive(in);
            DnsRequest req = new DnsRequest();
            req.socket = server;
            req.client = (InetSocketAddress) in.getSocketAddress();
            // The buffer is 512 bytes long, so the copy trims it to the received length before
            // parsing.
            req.rawQuery = Arrays.copyOf(in.getData(), in.getLength());
            // Parse failure leaves query null exactly as Example does, so send methods see the
            // same shape of request as in the program.
            try {
                req.query = new Message(req.rawQuery);
            } catch (Exception ex) {
                req.query = null;
            }
            answer.send(req);
            DatagramPacket out = new DatagramPacket(new byte[512], 512);
            client.receive(out);
            // Trimmed for the same reason as the query: the reply buffer is larger than the
            // datagram.
            return Arrays.copyOf(out.getData(), out.getLength());
        }
    }

    @Test
    void buildsAddressAnswers() throws Exception {
        // Two addresses must give two answer records owned by the question name with TTL 60, read
        // back in the order given.
        Message m = DnsResponseBuilder.buildAResponse(request(aQuery()), new String[]{"10.0.0.1", "10.0.0.2"}, 60);
        assertEquals(Rcode.NOERROR, m.getRcode());
        assertTrue(m.getHeader().getFlag(Flags.QR));
        Record[] answers = m.getSectionArray(Section.ANSWER);
        assertEquals(2, answers.length);
        assertEquals(NAME, answers[0].getName());
        assertEquals(60, answers[0].getTTL());
        assertEquals(Arrays.asList("10.0.0.1", "10.0.0.2"), DnsResponseBuilder.getAddresses(m));

        m = DnsResponseBuilder.buildSingleAResponse(request(aQuery()), "10.0.0.3", 30);
        assertEquals(Arrays.asList("10.0.0.3"), DnsResponseBuilder.getAddresses(m));

        // An AAAA answer is built from an A query, so the record type follows the method called,
        // not the question.
        m = DnsResponseBuilder.buildAaaaResponse(request(aQuery()), new String[]{"2001:db8::1"}, 30);
        AAAARecord aaaa = (AAAARecord) m.getSectionArray(Section.ANSWER)[0];
        assertEquals(InetAddress.getByName("2001:db8::1"), aaaa.getAddress());

        // The domain is passed without a trailing dot; the result is NOERROR with an empty answer
        // section.
        m = DnsResponseBuilder.buildEmptyAResponse(request(aQuery()), "example.com", 30);
        assertEquals(Rcode.NOERROR, m.getRcode());
        assertEquals(0, m.getSectionArray(Section.ANSWER).length);
    }

    @Test
    void addressThatDoesNotParseGivesNoAnswer() {
        // One unparsable address makes the whole build return null rather than a message with
        // fewer answers.
        assertNull(DnsResponseBuilder.buildAResponse(request(aQuery()), new String[]{"not-an-address"}, 60));
    }

    @Test
    void sendsAnswerOverUdpWithRecursionAvailable() throws Exception {
        // aQuery has RD set, so the reply is expected to carry RA as well as QR.
        byte[] raw = roundTrip(aQuery().toWire(), req -> DnsResponseBuilder.sendSingleAResponse(req, "10.0.0.9", 60));
        Message answer = new Message(raw);
        assertEquals(Rcode.NOERROR, answer.getRcode());
        assertTrue(answer.getHeader().getFlag(Flags.QR));
        assertTrue(answer.getHeader().getFlag(Flags.RA));
        assertEquals(Arrays.asList("10.0.0.9"), DnsResponseBuilder.getAddresses(answer));
    }

    @Test
    void recursionAvailableIsSetOnlyWhenDesired() throws Exception {
        Message query = aQuery();
        // With RD cleared, the NXDOMAIN reply must not set RA.
        query.getHeader().unsetFlag(Flags.RD);
        byte[] raw = roundTrip(query.toWire(), req -> DnsResponseBuilder.sendNxdomain(req));
        Message answer = new Message(raw);
        assertEquals(Rcode.NXDOMAIN, answer.getRcode());
        assertFalse(answer.getHeader().getFlag(Flags.RA));
    }

    @Test
    void sendsCopiedAnswers() throws Exception {
        // The upstream message has no question, only one answer; its address must reach the client
        // unchanged.
        Message upstream = new Message();
        upstream.addRecord(a("10.0.0.7", 120), Section.ANSWER);
        byte[] raw = roundTrip(aQuery().toWire(), req -> DnsResponseBuilder.sendCopiedQuestions(req, upstream));
        Message answer = new Message(raw);
        assertEquals(Rcode.NOERROR, answer.getRcode());
        assertEquals(Arrays.asList("10.0.0.7"), DnsResponseBuilder.getAddresses(answer));
    }

    @Test
    void sendsServfail() throws Exception {
        Message query = aQuery();
        // SERVFAIL keeps the original question, so the client can match the reply to what it
        // asked.
        byte[] raw = roundTrip(query.toWire(), req -> DnsResponseBuilder.sendServfail(req));
        Message answer = new Message(raw);
        assertEquals(Rcode.SERVFAIL, answer.getRcode());
        assertTrue(answer.getHeader().getFlag(Flags.QR));
        assertEquals(query.getQuestion(), answer.getQuestion());
    }

    @Test
    void nullMessageSendsFormerrFromRawQuery() throws Exception {
        Message query = aQuery();
        // Although this query parses, passing a null message makes the builder answer FORMERR from
        // the raw bytes, keeping the query ID.
        byte[] raw = roundTrip(query.toWire(), req -> DnsResponseBuilder.sendResponse(req, null));
        Message answer = new Message(raw);
        assertEquals(Rcode.FORMERR, answer.getRcode());
        assertTrue(answer.getHeader().getFlag(Flags.QR));
        assertEquals(query.getHeader().getID(), answer.getHeader().getID());
    }

    @Test
    void buildsErrorResponseFromRawQuery() throws Exception {
        Message query = aQuery();
        // FORMERR built from raw bytes keeps the ID but carries no question; three bytes are
        // shorter than the 12-byte DNS header and give null.
        Message formerr = new Message(DnsResponseBuilder.buildErrorResponse(query.toWire()));
        assertEquals(Rcode.FORMERR, formerr.getRcode());
        assertEquals(query.getHeader().getID(), formerr.getHeader().getID());
        assertNull(formerr.getQuestion());
        assertNull(DnsResponseBuilder.buildErrorResponse(new byte[]{1, 2, 3}));

        // buildResponse takes a header, an rcode and a question, and returns wire bytes that parse
        // back with that rcode and question.
        byte[] servfail = DnsResponseBuilder.buildResponse(new Message(query.toWire()).getHeader(), Rcode.SERVFAIL, query.getQuestion());
        Message m = new Message(servfail);
        assertEquals(Rcode.SERVFAIL, m.getRcode());
        assertEquals(query.getQuestion(), m.getQuestion());
    }

    @Test
    void inspectsResponses() throws Exception {
        // An empty message has no records of any kind, and both helpers accept null, giving false
        // and an empty list.
        Message m = new Message();
        assertFalse(DnsResponseBuilder.hasAnswers(m));
        assertFalse(DnsResponseBuilder.hasAnyRecords(m));
        assertFalse(DnsResponseBuilder.hasAnswers(null));
        assertTrue(DnsResponseBuilder.getAddresses(null).isEmpty());

        // A record in the authority section counts for hasAnyRecords but not for hasAnswers.
        m.addRecord(new NSRecord(NAME, DClass.IN, 60, Name.fromConstantString("ns.example.com.")), Section.AUTHORITY);
        assertFalse(DnsResponseBuilder.hasAnswers(m));
        assertTrue(DnsResponseBuilder.hasAnyRecords(m));

        // A CNAME counts as an answer but yields no address, so getAddresses stays empty until an
        // A record is added.
        m.addRecord(new CNAMERecord(NAME, DClass.IN, 60, Name.fromConstantString("www.example.com.")), Section.ANSWER);
        assertTrue(DnsResponseBuilder.hasAnswers(m));
        assertTrue(DnsResponseBuilder.hasCname(m));
        assertFalse(DnsResponseBuilder.hasARecord(m));
        assertTrue(DnsResponseBuilder.getAddresses(m).isEmpty());

        m.addRecord(a("10.0.0.5", 60), Section.ANSWER);
        assertTrue(DnsResponseBuilder.hasARecord(m));
        assertEquals(Arrays.asList("10.0.0.5"), DnsResponseBuilder.getAddresses(m));
    }

    @Test
    void capsAnswerTtls() throws Exception {
        Message m = new Message();
        m.addRecord(a("10.0.0.1", 3600), Section.ANSWER);
        m.addRecord(a("10.0.0.2", 30), Section.ANSWER);
        // With a cap of 300, TTL 3600 drops to 300 while TTL 30 is left alone: the cap lowers,
        // never raises.
        DnsResponseBuilder.clampTtl(m, 300);
        Record[] answers = m.getSectionArray(Section.ANSWER);
        assertEquals(2, answers.length);
        // Each record's TTL is checked by its address, so the test does not depend on record order
        // after clamping.
        for (Record r : answers) {
            String address = ((ARecord) r).getAddress().getHostAddress();
            assertEquals(address.equals("10.0.0.1") ? 300 : 30, r.getTTL());
        }
        List<String> addresses = DnsResponseBuilder.getAddresses(m);
        assertTrue(addresses.containsAll(Arrays.asList("10.0.0.1", "10.0.0.2")));
    }

    @Test
    void makesQueryForDomain() {
        // The name is given without a trailing dot, but the question must hold the absolute NAME,
        // type A, with RD set.
        Message q = DnsResponseBuilder.newQuery("example.com");
        assertEquals(NAME, q.getQuestion().getName());
        assertEquals(Type.A, q.getQuestion().getType());
        assertTrue(q.getHeader().getFlag(Flags.RD));
    }
}
