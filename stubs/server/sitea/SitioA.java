// Stand-in for the site A server, which can't be had here. It answers the app's sequence-table
// query in ServerResponses' form (RESP|TITULO|MENSAJE), computing each answer from the request.
// Run: java stubs/server/sitea/SitioA.java 8080
package sitea;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SitioA {

    public static void main(String[] args) throws IOException {
        System.out.println("site A stand-in on port " + iniciar(Integer.parseInt(args[0])).getAddress().getPort());
    }

    public static HttpServer iniciar(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/buscar-consultar-en-tabla-jaladera-online-numerologia-loterias.php", ex -> {
            byte[] body = responder(ex.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        });
        server.start();
        return server;
    }

    static String responder(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) for (String par : query.split("&")) {
            String[] kv = par.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        LocalDate fecha;
        try {
            fecha = LocalDate.parse(params.getOrDefault("p", ""));
        } catch (DateTimeParseException e) {
            return "ERROR|Fecha no valida|Envie la fecha como aaaa-mm-dd";
        }
        if (fecha.isAfter(LocalDate.now())) return "ERROR|Sin datos|Aun no hay tabla para el " + fecha;
        if (params.getOrDefault("i", "").isEmpty()) return "ERROR|Equipo no identificado|Falta el id del equipo";
        return "OK|Tabla de secuencias|" + numeros(fecha);
    }

    /** The day, the month, the year's last two digits and their sum mod 100, each with its digits reversed. */
    public static String numeros(LocalDate fecha) {
        int d = fecha.getDayOfMonth(), m = fecha.getMonthValue(), a = fecha.getYear() % 100;
        Set<String> nums = new LinkedHashSet<>();
        for (int n : new int[] {d, m, a, (d + m + a) % 100}) {
            String s = String.format("%02d", n);
            nums.add(s);
            nums.add(new StringBuilder(s).reverse().toString());
        }
        return String.join(";", nums);
    }
}
