// Stand-in for the DNS records that publish a PBX (the "_pwproxy._tcp" SRV record that failover/Failover looks up),
// answered in memory through minidns's own data-source setting; used for running and testing the app on this machine.
package stub.pbx;

import java.io.IOException;
import java.net.InetAddress;

import org.minidns.AbstractDnsClient;
import org.minidns.DnsCache;
import org.minidns.cache.LruCache;
import org.minidns.dnsmessage.DnsMessage;
import org.minidns.dnsmessage.Question;
import org.minidns.dnsname.DnsName;
import org.minidns.dnsqueryresult.DnsQueryResult;
import org.minidns.dnsqueryresult.StandardDnsQueryResult;
import org.minidns.record.A;
import org.minidns.record.Record;
import org.minidns.record.SRV;
import org.minidns.source.AbstractDnsDataSource;

/**
 * Answers a resolver's queries for one domain: "_pwproxy._tcp.&lt;domain&gt;" SRV points at the server's TLS
 * socket port on 127.0.0.1, and the domain's A record is 127.0.0.1; every other name does not exist. Records
 * have a TTL of 0, so a later server on another port is seen at once.
 */
public class PbxDns extends AbstractDnsDataSource {
    private final DnsName domain;
    private final PbxServer server;

    public PbxDns(String domain, PbxServer server) {
        this.domain = DnsName.from(domain);
        this.server = server;
    }

    /** Makes the client resolve through this data source (and forget what it cached before). */
    public static void serve(AbstractDnsClient client, String domain, PbxServer server) {
        DnsCache cache = client.getCache();
        if (cache instanceof LruCache) ((LruCache) cache).clear();
        client.setDataSource(new PbxDns(domain, server));
    }

    @Override
    public DnsQueryResult query(DnsMessage message, InetAddress address, int port) throws IOException {
        Question q = message.getQuestion();
        DnsMessage.Builder answer = message.asBuilder().setQrFlag(true).setRecursionAvailable(true);
        DnsName srvName = DnsName.from(DnsName.from("_pwproxy._tcp"), domain);
        if (q.type == Record.TYPE.SRV && q.name.equals(srvName)) {
            answer.addAnswer(new Record<>(q.name, Record.TYPE.SRV, Record.CLASS.IN, 0,
                    new SRV(0, 0, server.getSocketPort(), DnsName.from("127.0.0.1")), false));
        } else if (q.type == Record.TYPE.A && q.name.equals(domain)) {
            answer.addAnswer(new Record<>(q.name, Record.TYPE.A, Record.CLASS.IN, 0, new A(127, 0, 0, 1), false));
        } else if (!q.name.equals(domain) && !q.name.equals(srvName)) {
            answer.setResponseCode(DnsMessage.RESPONSE_CODE.NX_DOMAIN);
        }
        return new StandardDnsQueryResult(address, port, DnsQueryResult.QueryMethod.udp, message, answer.build());
    }
}
