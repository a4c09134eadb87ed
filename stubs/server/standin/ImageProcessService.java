// Stand-in for the outside image-processing service the image tools call with the app id, API key and secret key of
// hideimage/AppKeys: POST <base>image-process/<type> with the form fields app_id, api_key, secret_key and image (the
// picture, base64) answers the processed picture as PNG, each operation done on the pixels sent; no keys: 401.
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Map;
import java.util.function.IntUnaryOperator;
import javax.imageio.ImageIO;

final class ImageProcessService {
    static void handle(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        for (String key : new String[]{"app_id", "api_key", "secret_key"}) {
            if (p.getOrDefault(key, "").isEmpty()) {
                StandInServer.send(ex, 401, "text/plain; charset=utf-8", "missing " + key);
                return;
            }
        }
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(p.getOrDefault("image", ""))));
        if (sent == null) {
            StandInServer.send(ex, 400, "text/plain; charset=utf-8", "image is not a picture");
            return;
        }
        BufferedImage img = scale(sent, sent.getWidth(), sent.getHeight());
        BufferedImage out;
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "0": out = scale(img, img.getWidth() * 2, img.getHeight() * 2); break; // QualityEnhance: 2x upscale
            case "1": out = dehaze(img); break;
            case "2": out = contrast(img); break;
            case "4": out = restoreRatio(img); break;
            case "6": out = new ConvolveOp(new Kernel(3, 3, new float[]{0, -1, 0, -1, 5, -1, 0, -1, 0}), ConvolveOp.EDGE_NO_OP, null).filter(img, null); break; // DefinitionEnhance: sharpen
            case "7": out = map(img, c -> { // ColorEnhance: saturation x1.3, brightness x1.1
                float[] hsb = Color.RGBtoHSB(c >> 16 & 255, c >> 8 & 255, c & 255, null);
                return Color.HSBtoRGB(hsb[0], Math.min(1, hsb[1] * 1.3f), Math.min(1, hsb[2] * 1.1f));
            }); break;
            default:
                StandInServer.send(ex, 404, "text/plain; charset=utf-8", "no operation " + path);
                return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, "png", bytes);
        StandInServer.send(ex, 200, "image/png", bytes.toByteArray());
    }

    /** ContrastEnhance: stretches the darkest..brightest channel value over 0..255. */
    static BufferedImage contrast(BufferedImage img) {
        int lo = 255, hi = 0;
        for (int c : img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth())) {
            for (int s = 0; s < 24; s += 8) { lo = Math.min(lo, c >> s & 255); hi = Math.max(hi, c >> s & 255); }
        }
        int min = lo, range = Math.max(1, hi - lo);
        return map(img, c -> channels(c, v -> (v - min) * 255 / range));
    }

    /** Dehaze (dark channel, per pixel): haze lifts every channel toward the airlight, the brightest value; take it out. */
    static BufferedImage dehaze(BufferedImage img) {
        int air = 1;
        for (int c : img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth())) air = Math.max(air, Math.max(c >> 16 & 255, Math.max(c >> 8 & 255, c & 255)));
        int a = air;
        return map(img, c -> {
            double t = Math.max(0.1, 1 - 0.95 * Math.min(c >> 16 & 255, Math.min(c >> 8 & 255, c & 255)) / a);
            return channels(c, v -> (int) ((v - a) / t + a));
        });
    }

    /** StretchRestore: a stretched axis changes more slowly between neighbours; one changing under 0.8 times as fast is shrunk by that ratio. */
    static BufferedImage restoreRatio(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        double dx = 0, dy = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (x + 1 < w) dx += Math.abs(sum(img.getRGB(x, y)) - sum(img.getRGB(x + 1, y))) / (double) ((w - 1) * h);
                if (y + 1 < h) dy += Math.abs(sum(img.getRGB(x, y)) - sum(img.getRGB(x, y + 1))) / (double) (w * (h - 1));
            }
        }
        double r = Math.min(dx, dy) / Math.max(dx, dy);
        if (dx == 0 || dy == 0 || r > 0.8) return img; // not over-stretched
        return dx < dy ? scale(img, (int) Math.max(1, Math.round(w * r)), h) : scale(img, w, (int) Math.max(1, Math.round(h * r)));
    }

    static int sum(int c) {
        return (c >> 16 & 255) + (c >> 8 & 255) + (c & 255);
    }

    /** Each of the three channels through f, clamped to 0..255. */
    static int channels(int c, IntUnaryOperator f) {
        int out = 0;
        for (int s = 0; s < 24; s += 8) out |= Math.max(0, Math.min(255, f.applyAsInt(c >> s & 255))) << s;
        return out;
    }

    static BufferedImage map(BufferedImage img, IntUnaryOperator f) {
        BufferedImage out = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) out.setRGB(x, y, f.applyAsInt(img.getRGB(x, y)));
        return out;
    }

    /** The picture drawn at w x h, RGB, bicubic. */
    static BufferedImage scale(BufferedImage img, int w, int h) {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.drawImage(img, 0, 0, w, h, null);
        g.dispose();
        return out;
    }
}
