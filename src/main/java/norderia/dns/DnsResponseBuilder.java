package norderia.dns;

import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.List;

import norderia.DnsRequest;
import norderia.Flags;
import norderia.file.CommonUtils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Header;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;
import org.xbill.DNS.TXTRecord;
import org.xbill.DNS.Type;

public class DnsResponseBuilder {

    private static Flags settings;

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    // Unpacks the string table from length-prefixed chunks of two packed strings
    static {
        String[] strings = new String[24];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        boolean secondPart = false;
        while (packedLength > 0) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 22;
                        break;
                    case 1:
                        mask = 61;
                        break;
                    case 2:
                        mask = 15;
                        break;
                    case 3:
                        mask = 79;
                        break;
                    case 4:
                        mask = 84;
                        break;
                    case 5:
                        mask = 16;
                        break;
                    default:
                        mask = 9;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
                i++;
            } while (i < chars.length);
            strings[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            packed = "";
            packedLength = "".length();
            chunkLength = '\b';
            pos = -1;
        }
        encodedStrings = strings;
        decodedStrings = new String[24];
        settings = Flags.getInstance();
    }

    public static byte[] buildResponse(Header header, int rcode, Record question) {
        Message msg = new Message();
        msg.setHeader(header);
        for (int s = 0; s < 4; s++) {
            msg.removeAllRecords(s);
        }
        if (rcode == Rcode.SERVFAIL) {
            msg.addRecord(question, Section.QUESTION);
        }
        header.setRcode(rcode);
        header.setFlag(org.xbill.DNS.Flags.QR);
        return msg.toWire();
    }

    public static byte[] buildErrorResponse(byte[] query) {
        Header header;
        try {
            header = new Header(query);
        } catch (Exception ex) {
            return null;
        }
        return buildResponse(header, Rcode.FORMERR, null);
    }

    public static void sendPacket(DnsRequest req, byte[] data) {
        DatagramPacket out = new DatagramPacket(data, data.length, req.client.getAddress(), req.client.getPort());
        try {
            req.socket.send(out);
        } catch (Exception ex) {
            System.out.println(decryptString(-10061, -17508) + ex.toString());
        }
    }

    private static void removeOptRecords(Message msg) {
        for (Record r : msg.getSectionArray(Section.ADDITIONAL)) {
            if (r.getType() == Type.OPT) {
                String s = r.toString();
                if (s.contains(decryptString(-10054, -7143))) {
                    msg.removeRecord(r, Section.ADDITIONAL);
                }
            }
        }
    }

    public static void sendResponse(DnsRequest req, Message msg) {
        byte[] data = null;
        if (msg == null) {
            data = buildErrorResponse(req.rawQuery);
        } else {
            if (settings.stripOptRecords) {
                removeOptRecords(msg);
            }
            Header h = msg.getHeader();
            if (h.getFlag(org.xbill.DNS.Flags.RD)) {
                h.setFlag(org.xbill.DNS.Flags.RA);
            }
            data = msg.toWire();
        }
        // a query too short for a header gets no answer: there is no ID to answer it with
        if (data != null) {
            sendPacket(req, data);
        }
    }

    public static void clampTtl(Message msg, int cap) {
        for (Record r : msg.getSectionArray(Section.ANSWER)) {
            try {
                if (r.getTTL() > cap) {
                    msg.removeRecord(r, Section.ANSWER);
                    msg.addRecord(Record.newRecord(r.getName(), r.getType(), r.getDClass(), cap, r.rdataToWireCanonical()), Section.ANSWER);
                }
            } catch (Exception ex) {
                System.out.println(decryptString(-10072, 23189) + ex.toString());
                msg.addRecord(r, Section.ANSWER);
            }
        }
    }

    public static Message buildTxtResponse(DnsRequest req, String data, int ttl) {
        Message m = req.query;
        try {
            Record question = m.getQuestion();
            Record aRecord = Record.fromString(question.getName(), Type.A, DClass.IN, ttl, data, question.getName());
            TXTRecord txt = new TXTRecord(question.getName(), DClass.IN, 0L, decryptString(-10070, -29067));
            m.addRecord(aRecord, Section.ANSWER);
            m.addRecord(txt, Section.ANSWER);
            m.getHeader().setRcode(Rcode.NOERROR);
            m.getHeader().setFlag(org.xbill.DNS.Flags.QR);
            m.getHeader().setFlag(org.xbill.DNS.Flags.AA);
            return m;
        } catch (Exception ex) {
            return null;
        }
    }

    public static Message buildEmptyAResponse(DnsRequest req, String domain, int ttl) {
        return buildAaaaResponse(req, new String[]{}, ttl);
    }

    public static Message buildAaaaResponse(DnsRequest req, String[] data, int ttl) {
        Message m = req.query;
        try {
            Record question = m.getQuestion();
            for (String s : data) {
                Record record = Record.fromString(question.getName(), Type.AAAA, DClass.IN, ttl, s, question.getName());
                m.addRecord(record, Section.ANSWER);
            }
            m.getHeader().setRcode(Rcode.NOERROR);
            m.getHeader().setFlag(org.xbill.DNS.Flags.QR);
            return m;
        } catch (Exception ex) {
            System.out.println(decryptString(-10065, -32591) + ex.toString());
            return null;
        }
    }

    public static Message buildSingleAResponse(DnsRequest req, String data, int ttl) {
        return buildAResponse(req, new String[]{data}, ttl);
    }

    public static Message buildAResponse(DnsRequest req, String[] data, int ttl) {
        Message m = req.query;
        try {
            Record question = m.getQuestion();
            for (String s : data) {
                Record record = Record.fromString(question.getName(), Type.A, DClass.IN, ttl, s, question.getName());
                m.addRecord(record, Section.ANSWER);
            }
            m.getHeader().setRcode(Rcode.NOERROR);
            m.getHeader().setFlag(org.xbill.DNS.Flags.QR);
            return m;
        } catch (Exception ex) {
            return null;
        }
    }

    public static void sendNxdomain(DnsRequest req) {
        Message m = req.query;
        try {
            m.getHeader().setRcode(Rcode.NXDOMAIN);
            m.getHeader().setFlag(org.xbill.DNS.Flags.QR);
            sendResponse(req, m);
        } catch (Exception ex) {
        }
    }

    public static boolean hasAnswers(Message msg) {
        try {
            if (msg == null) {
                return false;
            }
            Record[] answers = msg.getSectionArray(Section.ANSWER);
            if (answers == null) {
                return false;
            }
            return answers.length > 0;
        } catch (Exception ex) {
            System.out.println(decryptString(-10060, 1656) + ex.toString());
            return false;
        }
    }

    public static boolean hasAnyRecords(Message msg) {
        try {
            if (msg == null) {
                return false;
            }
            Record[] answers = msg.getSectionArray(Section.ANSWER);
            Record[] authority = msg.getSectionArray(Section.AUTHORITY);
            Record[] additional = msg.getSectionArray(Section.ADDITIONAL);
            if (answers != null) {
                if (answers.length > 0) {
                    return true;
                }
            }
            if (authority != null) {
                if (authority.length > 0) {
                    return true;
                }
            }
            if (additional == null) {
                return false;
            }
            return additional.length > 0;
        } catch (Exception ex) {
            System.out.println(decryptString(-10059, -15669) + ex.toString());
            return false;
        }
    }

    public static List<String> getAddresses(Message msg) {
        List<String> result = new ArrayList<>();
        try {
            if (msg == null) {
                return result;
            }
            Record[] answers = msg.getSectionArray(Section.ANSWER);
            if (answers != null) {
                if (answers.length == 0) {
                    return result;
                }
                for (Record r : answers) {
                    if (r.getType() == Type.A) {
                        ARecord aRecord = (ARecord) r;
                        result.add(aRecord.getAddress().getHostAddress());
                    }
                }
                return result;
            }
            return result;
        } catch (Exception ex) {
            System.out.println(decryptString(-10063, 3044) + ex.toString());
            return result;
        }
    }

    public static Message newQuery(String domain) {
        try {
            return Message.newQuery(Record.newRecord(new Name(domain + '.'), Type.A, DClass.IN));
        } catch (Exception ex) {
            System.out.println(decryptString(-10057, 3437) + ex.toString());
            return null;
        }
    }

    public static void sendSingleAResponse(DnsRequest req, String data, int ttl) {
        Message m = buildSingleAResponse(req, data, ttl);
        if (m != null) {
            sendResponse(req, m);
        } else {
            sendServfail(req);
        }
    }

    public static void sendCopiedQuestions(DnsRequest req, Message msg) {
        Message m = req.query;
        try {
            for (Record r : msg.getSectionArray(Section.ANSWER)) {
                m.addRecord(r, Section.ANSWER);
            }
            m.getHeader().setRcode(Rcode.NOERROR);
            m.getHeader().setFlag(org.xbill.DNS.Flags.QR);
            sendResponse(req, m);
        } catch (Exception ex2) {
            System.out.println(decryptString(-10050, -27842) + ex2.toString());
        }
    }

    public static void sendServfail(DnsRequest req) {
        Message m = req.query;
        try {
            m.getHeader().setRcode(Rcode.SERVFAIL);
            m.getHeader().setFlag(org.xbill.DNS.Flags.QR);
            sendResponse(req, m);
        } catch (Exception ex) {
        }
    }

    public static boolean hasCname(Message msg) {
        try {
            if (msg == null) {
                return false;
            }
            Record[] answers = msg.getSectionArray(Section.ANSWER);
            if (answers != null) {
                for (Record r : answers) {
                    if (r.getType() == Type.CNAME) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        } catch (Exception ex) {
            System.out.println(decryptString(-10058, -11889) + ex.toString());
            return false;
        }
    }

    public static boolean hasARecord(Message msg) {
        try {
            if (msg == null) {
                return false;
            }
            Record[] answers = msg.getSectionArray(Section.ANSWER);
            if (answers != null) {
                for (Record r : answers) {
                    if (r.getType() == Type.A) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        } catch (Exception ex) {
            System.out.println(decryptString(-10067, -3406) + ex.toString());
            return false;
        }
    }

    public static Record recordFromJson(JSONObject o) {
        String name = "";
        Object nameObj = o.get(decryptString(-10055, -2554));
        if (nameObj != null) {
            name = (String) nameObj;
            if (!name.endsWith("")) {
                name = name + "";
            }
        }
        long type = 0;
        Object typeObj = o.get(decryptString(-10056, -15280));
        if (typeObj != null) {
            type = ((Long) typeObj).longValue();
        }
        long ttl = 0;
        Object ttlObj = o.get(decryptString(-10062, -32143));
        if (ttlObj != null) {
            ttl = ((Long) ttlObj).longValue();
        }
        String rdata = "";
        Object rdataObj = o.get(decryptString(-10052, 29889));
        if (rdataObj != null) {
            rdata = (String) rdataObj;
        }
        try {
            if (type == Type.TXT) {
                return new TXTRecord(new Name(name), DClass.IN, ttl, rdata);
            }
            if (type == Type.OPT) {
                return null;
            }
            return Record.fromString(new Name(name), (int) type, DClass.IN, ttl, rdata, new Name(name));
        } catch (Exception ex) {
            System.out.println(decryptString(-10051, -15141) + ex.toString());
            return null;
        }
    }

    public static Message buildFromJson(String json, DnsRequest req, Message providedQuery) {
        Message m = null;
        if (providedQuery != null) {
            m = providedQuery;
        } else {
            if (req == null) {
                return null;
            }
            m = req.query;
        }
        try {
            JSONParser p = new JSONParser();
            JSONObject o = (JSONObject) p.parse(json);
            Header h = m.getHeader();
            h.setFlag(org.xbill.DNS.Flags.QR);
            int rcode = CommonUtils.parseInt(o.get(decryptString(-10066, -2082)).toString());
            h.setRcode(rcode);
            h.setFlag(org.xbill.DNS.Flags.RD);
            h.setFlag(org.xbill.DNS.Flags.RA);
            boolean ad = CommonUtils.isKeywordOrEmpty((Object) o.get(decryptString(-10069, -19978)).toString());
            if (ad) {
                h.setFlag(org.xbill.DNS.Flags.AD);
            }
            boolean cd = CommonUtils.isKeywordOrEmpty((Object) o.get(decryptString(-10064, -11470)).toString());
            if (cd) {
                h.setFlag(org.xbill.DNS.Flags.CD);
            }
            m.setHeader(h);
            JSONArray answerArr = (JSONArray) o.get(decryptString(-10049, 22676));
            for (int i = 0; answerArr != null && i < answerArr.size(); i++) {
                JSONObject rj = (JSONObject) answerArr.get(i);
                Record r = recordFromJson(rj);
                if (r != null) {
                    m.addRecord(r, Section.ANSWER);
                }
            }
            JSONArray authArr = (JSONArray) o.get(decryptString(-10071, 12438));
            for (int i = 0; authArr != null && i < authArr.size(); i++) {
                JSONObject rj = (JSONObject) authArr.get(i);
                Record r = recordFromJson(rj);
                if (r != null) {
                    m.addRecord(r, Section.AUTHORITY);
                }
            }
            JSONArray addArr = (JSONArray) o.get(decryptString(-10068, -8513));
            for (int i = 0; addArr != null && i < addArr.size(); i++) {
                JSONObject rj = (JSONObject) addArr.get(i);
                Record r = recordFromJson(rj);
                if (r != null) {
                    m.addRecord(r, Section.ADDITIONAL);
                }
            }
            return m;
        } catch (Exception ex) {
            System.out.println(decryptString(-10053, 26296) + ex.toString());
            return null;
        }
    }

    public static Message buildFromJsonWithQuery(String json, DnsRequest req) {
        return buildFromJson(json, req, null);
    }

    // Decodes one entry of the string table on first use and caches it
    private static String decryptString(int id, int key) {
        int idx = (id ^ 0xffffd8b9) & 0xffff;
        if (decodedStrings[idx] == null) {
            char[] enc = encodedStrings[idx].toCharArray();
            int base;
            switch (enc[0] & 255) {
                case 0:
                    base = 162;
                    break;
                case 1:
                    base = 242;
                    break;
                case 2:
                    base = 157;
                    break;
                case 3:
                    base = 79;
                    break;
                case 4:
                    base = 60;
                    break;
                case 5:
                    base = 48;
                    break;
                case 6:
                    base = 236;
                    break;
                case 7:
                    base = 121;
                    break;
                case 8:
                    base = 6;
                    break;
                case 9:
                    base = 183;
                    break;
                case 10:
                    base = 128;
                    break;
                case 11:
                    base = 95;
                    break;
                case 12:
                    base = 66;
                    break;
                case 13:
                    base = 156;
                    break;
                case 14:
                    base = 231;
                    break;
                case 15:
                    base = 24;
                    break;
                case 16:
                    base = 188;
                    break;
                case 17:
                    base = 235;
                    break;
                case 18:
                    base = 131;
                    break;
                case 19:
                    base = 109;
                    break;
                case 20:
                    base = 197;
                    break;
                case 21:
                    base = 21;
                    break;
                case 22:
                    base = 2;
                    break;
                case 23:
                    base = 78;
                    break;
                case 24:
                    base = 89;
                    break;
                case 25:
                    base = 146;
                    break;
                case 26:
                    base = 209;
                    break;
                case 27:
                    base = 93;
                    break;
                case 28:
                    base = 37;
                    break;
                case 29:
                    base = 0;
                    break;
                case 30:
                    base = 248;
                    break;
                case 31:
                    base = 83;
                    break;
                case 32:
                    base = 42;
                    break;
                case 33:
                    base = 29;
                    break;
                case 34:
                    base = 1;
                    break;
                case 35:
                    base = 69;
                    break;
                case 36:
                    base = 97;
                    break;
                case 37:
                    base = 122;
                    break;
                case 38:
                    base = 143;
                    break;
                case 39:
                    base = 142;
                    break;
                case 40:
                    base = 214;
                    break;
                case 41:
                    base = 68;
                    break;
                case 42:
                    base = 40;
                    break;
                case 43:
                    base = 187;
                    break;
                case 44:
                    base = 154;
                    break;
                case 45:
                    base = 62;
                    break;
                case 46:
                    base = 255;
                    break;
                case 47:
                    base = 84;
                    break;
                case 48:
                    base = 63;
                    break;
                case 49:
                    base = 137;
                    break;
                case 50:
                    base = 185;
                    break;
                case 51:
                    base = 58;
                    break;
                case 52:
                    base = 232;
                    break;
                case 53:
                    base = 27;
                    break;
                case 54:
                    base = 75;
                    break;
                case 55:
                    base = 57;
                    break;
                case 56:
                    base = 3;
                    break;
                case 57:
                    base = 171;
                    break;
                case 58:
                    base = 30;
                    break;
                case 59:
                    base = 228;
                    break;
                case 60:
                    base = 234;
                    break;
                case 61:
                    base = 223;
                    break;
                case 62:
                    base = 184;
                    break;
                case 63:
                    base = 31;
                    break;
                case 64:
                    base = 164;
                    break;
                case 65:
                    base = 149;
                    break;
                case 66:
                    base = 139;
                    break;
                case 67:
                    base = 8;
                    break;
                case 68:
                    base = 119;
                    break;
                case 69:
                    base = 218;
                    break;
                case 70:
                    base = 243;
                    break;
                case 71:
                    base = 241;
                    break;
                case 72:
                    base = 153;
                    break;
                case 73:
                    base = 138;
                    break;
                case 74:
                    base = 181;
                    break;
                case 75:
                    base = 206;
                    break;
                case 76:
                    base = 87;
                    break;
                case 77:
                    base = 213;
                    break;
                case 78:
                    base = 222;
                    break;
                case 79:
                    base = 114;
                    break;
                case 80:
                    base = 76;
                    break;
                case 81:
                    base = 160;
                    break;
                case 82:
                    base = 10;
                    break;
                case 83:
                    base = 34;
                    break;
                case 84:
                    base = 186;
                    break;
                case 85:
                    base = 18;
                    break;
                case 86:
                    base = 199;
                    break;
                case 87:
                    base = 32;
                    break;
                case 88:
                    base = 240;
                    break;
                case 89:
                    base = 252;
                    break;
                case 90:
                    base = 205;
                    break;
                case 91:
                    base = 148;
                    break;
                case 92:
                    base = 14;
                    break;
                case 93:
                    base = 182;
                    break;
                case 94:
                    base = 81;
                    break;
                case 95:
                    base = 26;
                    break;
                case 96:
                    base = 133;
                    break;
                case 97:
                    base = 189;
                    break;
                case 98:
                    base = 85;
                    break;
                case 99:
                    base = 172;
                    break;
                case 100:
                    base = 88;
                    break;
                case 101:
                    base = 43;
                    break;
                case 102:
                    base = 41;
                    break;
                case 103:
                    base = 55;
                    break;
                case 104:
                    base = 198;
                    break;
                case 105:
                    base = 104;
                    break;
                case 106:
                    base = 229;
                    break;
                case 107:
                    base = 224;
                    break;
                case 108:
                    base = 91;
                    break;
                case 109:
                    base = 220;
                    break;
                case 110:
                    base = 5;
                    break;
                case 111:
                    base = 225;
                    break;
                case 112:
                    base = 178;
                    break;
                case 113:
                    base = 192;
                    break;
                case 114:
                    base = 105;
                    break;
                case 115:
                    base = 151;
                    break;
                case 116:
                    base = 15;
                    break;
                case 117:
                    base = 52;
                    break;
                case 118:
                    base = 126;
                    break;
                case 119:
                    base = 19;
                    break;
                case 120:
                    base = 253;
                    break;
                case 121:
                    base = 56;
                    break;
                case 122:
                    base = 54;
                    break;
                case 123:
                    base = 74;
                    break;
                case 124:
                    base = 16;
                    break;
                case 125:
                    base = 80;
                    break;
                case 126:
                    base = 36;
                    break;
                case 127:
                    base = 140;
                    break;
                case 128:
                    base = 82;
                    break;
                case 129:
                    base = 23;
                    break;
                case 130:
                    base = 130;
                    break;
                case 131:
                    base = 150;
                    break;
                case 132:
                    base = 167;
                    break;
                case 133:
                    base = 233;
                    break;
                case 134:
                    base = 115;
                    break;
                case 135:
                    base = 249;
                    break;
                case 136:
                    base = 203;
                    break;
                case 137:
                    base = 101;
                    break;
                case 138:
                    base = 254;
                    break;
                case 139:
                    base = 22;
                    break;
                case 140:
                    base = 166;
                    break;
                case 141:
                    base = 202;
                    break;
                case 142:
                    base = 47;
                    break;
                case 143:
                    base = 51;
                    break;
                case 144:
                    base = 38;
                    break;
                case 145:
                    base = 208;
                    break;
                case 146:
                    base = 64;
                    break;
                case 147:
                    base = 111;
                    break;
                case 148:
                    base = 212;
                    break;
                case 149:
                    base = 174;
                    break;
                case 150:
                    base = 219;
                    break;
                case 151:
                    base = 158;
                    break;
                case 152:
                    base = 132;
                    break;
                case 153:
                    base = 127;
                    break;
                case 154:
                    base = 244;
                    break;
                case 155:
                    base = 226;
                    break;
                case 156:
                    base = 94;
                    break;
                case 157:
                    base = 20;
                    break;
                case 158:
                    base = 4;
                    break;
                case 159:
                    base = 67;
                    break;
                case 160:
                    base = 123;
                    break;
                case 161:
                    base = 7;
                    break;
                case 162:
                    base = 245;
                    break;
                case 163:
                    base = 251;
                    break;
                case 164:
                    base = 227;
                    break;
                case 165:
                    base = 113;
                    break;
                case 166:
                    base = 211;
                    break;
                case 167:
                    base = 125;
                    break;
                case 168:
                    base = 116;
                    break;
                case 169:
                    base = 102;
                    break;
                case 170:
                    base = 179;
                    break;
                case 171:
                    base = 59;
                    break;
                case 172:
                    base = 71;
                    break;
                case 173:
                    base = 163;
                    break;
                case 174:
                    base = 96;
                    break;
                case 175:
                    base = 103;
                    break;
                case 176:
                    base = 217;
                    break;
                case 177:
                    base = 72;
                    break;
                case 178:
                    base = 110;
                    break;
                case 179:
                    base = 250;
                    break;
                case 180:
                    base = 204;
                    break;
                case 181:
                    base = 191;
                    break;
                case 182:
                    base = 161;
                    break;
                case 183:
                    base = 207;
                    break;
                case 184:
                    base = 216;
                    break;
                case 185:
                    base = 247;
                    break;
                case 186:
                    base = 86;
                    break;
                case 187:
                    base = 134;
                    break;
                case 188:
                    base = 106;
                    break;
                case 189:
                    base = 141;
                    break;
                case 190:
                    base = 112;
                    break;
                case 191:
                    base = 46;
                    break;
                case 192:
                    base = 147;
                    break;
                case 193:
                    base = 169;
                    break;
                case 194:
                    base = 17;
                    break;
                case 195:
                    base = 210;
                    break;
                case 196:
                    base = 230;
                    break;
                case 197:
                    base = 196;
                    break;
                case 198:
                    base = 176;
                    break;
                case 199:
                    base = 195;
                    break;
                case 200:
                    base = 193;
                    break;
                case 201:
                    base = 12;
                    break;
                case 202:
                    base = 39;
                    break;
                case 203:
                    base = 144;
                    break;
                case 204:
                    base = 201;
                    break;
                case 205:
                    base = 108;
                    break;
                case 206:
                    base = 65;
                    break;
                case 207:
                    base = 239;
                    break;
                case 208:
                    base = 215;
                    break;
                case 209:
                    base = 100;
                    break;
                case 210:
                    base = 177;
                    break;
                case 211:
                    base = 136;
                    break;
                case 212:
                    base = 120;
                    break;
                case 213:
                    base = 98;
                    break;
                case 214:
                    base = 145;
                    break;
                case 215:
                    base = 9;
                    break;
                case 216:
                    base = 70;
                    break;
                case 217:
                    base = 118;
                    break;
                case 218:
                    base = 90;
                    break;
                case 219:
                    base = 200;
                    break;
                case 220:
                    base = 28;
                    break;
                case 221:
                    base = 77;
                    break;
                case 222:
                    base = 107;
                    break;
                case 223:
                    base = 124;
                    break;
                case 224:
                    base = 61;
                    break;
                case 225:
                    base = 73;
                    break;
                case 226:
                    base = 44;
                    break;
                case 227:
                    base = 11;
                    break;
                case 228:
                    base = 237;
                    break;
                case 229:
                    base = 165;
                    break;
                case 230:
                    base = 45;
                    break;
                case 231:
                    base = 246;
                    break;
                case 232:
                    base = 159;
                    break;
                case 233:
                    base = 173;
                    break;
                case 234:
                    base = 135;
                    break;
                case 235:
                    base = 13;
                    break;
                case 236:
                    base = 168;
                    break;
                case 237:
                    base = 35;
                    break;
                case 238:
                    base = 238;
                    break;
                case 239:
                    base = 25;
                    break;
                case 240:
                    base = 33;
                    break;
                case 241:
                    base = 155;
                    break;
                case 242:
                    base = 180;
                    break;
                case 243:
                    base = 221;
                    break;
                case 244:
                    base = 190;
                    break;
                case 245:
                    base = 53;
                    break;
                case 246:
                    base = 117;
                    break;
                case 247:
                    base = 49;
                    break;
                case 248:
                    base = 50;
                    break;
                case 249:
                    base = 152;
                    break;
                case 250:
                    base = 129;
                    break;
                case 251:
                    base = 194;
                    break;
                case 252:
                    base = 99;
                    break;
                case 253:
                    base = 92;
                    break;
                case 254:
                    base = 170;
                    break;
                default:
                    base = 175;
                    break;
            }
            int evenKey = (key & 255) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((key & 65535) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < enc.length; i++) {
                if ((i % 2) == 0) {
                    enc[i] = (char) (enc[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ enc[i]) & 255;
                } else {
                    enc[i] = (char) (enc[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ enc[i]) & 255;
                }
            }
            decodedStrings[idx] = new String(enc).intern();
        }
        return decodedStrings[idx];
    }
}
