/*
 * Turns a list of hosts into concrete addresses and streams them to a callback. Entries already
 * marked as IP are handed back unchanged. Named hosts are looked up in parallel against several
 * DNS-over-HTTPS JSON resolvers, and each A record in an answer becomes a new IP host. query runs
 * every lookup on its own thread and records per-host completion in a shared array guarded by that
 * array's monitor. It blocks the caller until all hosts are done, then calls onEnd.
 */
package com.lannotro.video_tv.utils;

import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HostsHelper {
    Host [] hosts;
    /**
     * query reshuffles this list in place for each named host, so the order of resolver requests
     * varies from host to host.
     */
    ArrayList<String> dohServers = new ArrayList<>();

    public HostsHelper(Host[] hosts) {
        this.hosts = hosts;

        dohServers.add("https://8.8.8.8/resolve");
        dohServers.add("https://223.5.5.5/resolve");
        dohServers.add("https://1.12.12.12/dns-query");
        dohServers.add("https://1.1.1.1/dns-query");
    }

    /**
     * onData may run on several worker threads at once, and may repeat an address because each
     * resolver reports separately; onEnd comes last, on the thread that called query.
     */
    public static interface HostQueryCallback {
        void onData(Host host);
        void onEnd();
    }

    public static class Host {
        public Host(String protocol, String host, String port, boolean isIp, String headerHost) {
            this.protocol = protocol;
            this.host = host;
            this.port = port;
            this.isIp = isIp;
            this.headerHost = headerHost;
        }

        public Host(String protocol, String host, String port, boolean isIp) {
            this.protocol = protocol;
            this.host = host;
            this.port = port;
            this.isIp = isIp;
            this.headerHost = null;
        }
        public String protocol;
        public String host;
        public String port;
        public boolean isIp;
        public String headerHost;

        @Override
        public String toString() {
            return StrUtil.format("{}://{}:{}({})", protocol, host, port, headerHost);
        }
        /**
         * Equality goes through toString, so protocol, host, port and headerHost decide it and
         * isIp is ignored; hashCode uses the same string to stay consistent.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Host host = (Host) o;
            return Objects.equals(toString(), host.toString());
        }

        @Override
        public int hashCode() {
            return toString().hashCode();
        }
    }

    public void query(HostQueryCallback callback) {
        final int length = hosts.length;
        // Each host has one slot, set to 1 when that host is done, and count sums the slots. query
        // ends when the sum equals the number of hosts. With no hosts the sum is 0 at once, so
        // onEnd fires immediately.
        final int[] finished = new int[length];
        Arrays.fill(finished, 0);

        for (int i = 0; i < hosts.length; i++) {
            Host host = hosts[i];
            if (host.isIp) {
                final int hostIndex = i;
                Runnable runnable = () -> {
                    try {
                        // Waits 0 to 9 ms before reporting; an interrupt only ends the wait early.
                        Thread.sleep(RandomUtil.randomInt(10));
                    } catch (InterruptedException e) {
                    }
                    callback.onData(host);
                    synchronized (finished) {
                        finished[hostIndex] = 1;
                        finished.notify();
                    }
                };
                new Thread(runnable).start();
            } else {
                // The host is finished when every resolver request has answered or failed.
                final int[] pending = {dohServers.size()};
                Collections.shuffle(dohServers);
                for (String current : dohServers) {
                    OkHttpClient client = Http1OkHttpClient.getClient();

                    Request.Builder builder = new Request.Builder()
                            .url(StrUtil.format("{}?name={}", current, host.host));
                    builder.addHeader("accept", "application/dns-json");
                    Call call = client.newCall(builder.build());

                    final int hostIndex = i;
                    Runnable runnable = () -> {
                        try (Response response = call.execute()) {
                            if (response.body() != null) {
                                JsonObject data = new JsonParser().parse(response.body().string())
                                        .getAsJsonObject();
                                if (data.has("Answer")) {
                                    JsonArray answer = data.getAsJsonArray("Answer");
                                    ArrayList<JsonObject> records = new ArrayList<>();
                                    for (int j = 0; j < answer.size(); j++) {
                                        records.add(answer.get(j).getAsJsonObject());
                                    }
                                    // The order in which one answer's addresses reach the callback
                                    // varies. Each reported address keeps the original protocol,
                                    // port and headerHost.
                                    Collections.shuffle(records);
                                    for (int j = 0; j < records.size(); j++) {
                                        JsonObject addr = records.get(j);
                                        // type 1 is an A record
                                        if (addr.get("type").getAsInt() == 1) {
                                            callback.onData(new Host(host.protocol,
                                                    addr.get("data").getAsString(),
                                                    host.port, true, host.headerHost));
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Network, parsing and JSON-shape errors only print a trace, and the
                            // request still counts toward the host's completion below. One failing
                            // resolver therefore does not stall query.
                            e.printStackTrace();
                        }
                        synchronized (finished) {
                            // pending is per host: with the four resolvers, the slot is set only
                            // when the last reply or failure takes it from 1 to 0. notify wakes
                            // the waiting caller to recheck the total.
                            if (--pending[0] == 0)
                                finished[hostIndex] = 1;
                            finished.notify();
                        }
                    };
                    new Thread(runnable).start();
                }
            }
        }


        synchronized (finished) {
            while (true) {
                // The total is rechecked after every wake-up, so partial progress or a spurious
                // wake-up just leads to another wait; an interrupt is ignored and waiting goes on.
                if (count(finished) == length) {
                    break;
                }
                try {
                    finished.wait();
                } catch (InterruptedException ignored) { }
            }
        }

        callback.onEnd();
    }

    public int count(int[] array) {
        int sum = 0;
        for (int i = 0; i < array.length; i++)
            sum += array[i];
        return sum;
    }
}
