/*
 * Stand-in for the ads server, which is an outside ad service and is not rebuilt here. It answers
 * the three actions that the client sends from XML files in a data folder, speaking the client's
 * own Request/Response XML, and answers any other action with an error result.
 * Run: AdsServer <data folder> <port>; it listens on 127.0.0.1 only.
 */
package com.MelveVel.stubs;

import com.MelveVel.AdsService.Ad;
import com.MelveVel.AdsService.XStreamBuilder;
import com.MelveVel.AndroidWebService.EResultCodeType;
import com.MelveVel.AndroidWebService.Parameters;
import com.MelveVel.AndroidWebService.Request;
import com.MelveVel.AndroidWebService.Response;
import com.MelveVel.AndroidWebService.ResponseException;
import com.MelveVel.AndroidWebService.ResponseHeader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class AdsServer {

    private static final int ERROR_UNKNOWN_ACTION = 1;
    private static final int ERROR_NO_NEW_AD = 2;

    private final File dataFolder;
    private final XStream xstream = XStreamBuilder.getConfiguredXStream();
    private final HttpServer server;

    public AdsServer(File dataFolder, int port) throws IOException {
        this.dataFolder = dataFolder;
        Class<?>[] webClasses = com.MelveVel.AndroidWebService.XStreamBuilder.getClassesWithAnnotations();
        xstream.allowTypes(webClasses);
        xstream.processAnnotations(webClasses);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = (Request) xstream.fromXML(exchange.getRequestBody());
        ResponseHeader header = new ResponseHeader();
        Response response = new Response();
        response.setHeader(header);
        try {
            response.setBody(answer(request));
            header.setResultCode(EResultCodeType.OK);
        } catch (ResponseException e) {
            header.setResultCode(EResultCodeType.ERROR);
            header.setErrorCode(e.getErrorCode());
            header.setErrorMessage(e.getMessage());
        }
        byte[] reply = xstream.toXML(response).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml;charset=UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private Object answer(Request request) throws ResponseException {
        String action = request.getHeader().getAction();
        switch (action) {
        case "GetConfiguration":
            return read("configuration.xml");
        case "GetMoreAppsAds":
            return read("more_apps_ads.xml");
        case "GetOwnPushAd":
            // The client sends the shown ids as "5;7;" in the body's history parameter.
            String history = ((Parameters) request.getBody()).get("history");
            List<String> shown = Arrays.asList(history == null ? new String[0] : history.split(";"));
            for (Object ad : (List<?>) read("push_ads.xml")) {
                if (!shown.contains(String.valueOf(((Ad) ad).getId()))) {
                    return ad;
                }
            }
            throw new ResponseException(ERROR_NO_NEW_AD, "No ad left that was not shown");
        default:
            throw new ResponseException(ERROR_UNKNOWN_ACTION, "Unknown action: " + action);
        }
    }

    private Object read(String fileName) {
        return xstream.fromXML(new File(dataFolder, fileName));
    }

    public static void main(String[] args) throws IOException {
        new AdsServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Ads server stand-in on 127.0.0.1:" + args[1] + ", data from " + args[0]);
    }
}
