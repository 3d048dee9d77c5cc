/*
 * Checks at startup that both the page embedding the applet and the location its code came from
 * end in one of the allowed host names, which arrive as applet parameters host0, host1 and so on
 * in hex form and are decoded through StringScrambler. When either check fails, or anything throws
 * along the way, the browser is sent to the page named by the errorPage parameter or a built-in
 * default. The calling thread then blocks and does not return.
 */
package com.belriza.game.pharaohssolitaire;

import java.applet.Applet;
import java.net.URL;
import java.util.Vector;

public final class AudioHelper {

    private static final String unscramble(String encoded) {
        return StringScrambler.decode(StringScrambler.fromHex(encoded));
    }

    public static final void redirectIfForeign(Applet applet) {
        try {
            String documentHost = applet.getDocumentBase().getHost();
            String codeHost = applet.getCodeBase().getHost();
            String errorPage = applet.getParameter("errorPage");

            if (errorPage == null) {
                errorPage = "http://www.gamesite.example/";
            }

            Vector validHosts = new Vector();
            int count = 0;
            boolean inValidHost = false;
            // Parameters are read as host0, host1 and so on, and reading stops at the first
            // missing index, so with host0 and host2 present only host0 is used.
            String param = applet.getParameter(new StringBuffer().append("host").append(count).toString());

            while (param != null) {
                validHosts.addElement(unscramble(param));
                count++;
                param = applet.getParameter(new StringBuffer().append("host").append(count).toString());
            }

            for (count = 0; count != validHosts.size(); count++) {
                if (isHostSuffix((String) validHosts.elementAt(count), documentHost)) {
                    inValidHost = true;
                    break;
                }
            }

            boolean inCodeBase = false;

            for (count = 0; count != validHosts.size(); count++) {
                if (isHostSuffix((String) validHosts.elementAt(count), codeHost)) {
                    inCodeBase = true;
                    break;
                }
            }

            // Both the document host and the code host must match an entry; a match on only one of
            // them still redirects.
            if (!(inValidHost && inCodeBase)) {
                applet.getAppletContext().showDocument(new URL(errorPage));
                // Waiting on a new local object that nothing else can reach or notify parks this
                // thread after the redirect; only an interrupt ends the wait.
                Object object = new Object();
                
                synchronized (object) {
                    try {
                        object.wait();
                    } catch (InterruptedException exception) {
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any failure above, such as a missing base URL or a malformed hex parameter, takes
            // the same redirect-and-block path, and errors from the redirect itself are ignored.
            try {
                String errorPage = applet.getParameter("errorPage");
                if (errorPage == null) {
                    errorPage = "http://www.gamesite.example/";
                }
                applet.getAppletContext().showDocument(new URL(errorPage));
            } catch (Throwable nested) {
            }
            
            Object object = new Object();
            synchronized (object) {
                try {
                    object.wait();
                } catch (InterruptedException exception) {
                }
            }
        }
    }

    /**
     * The code tests whether host occurs at the very end of suffix: with host "games" and suffix
     * "mygames", lastIndexOf gives 2, which equals 7 minus 5, so it matches, even with no dot
     * before it. Entries of four characters or fewer never match.
     */
    private static final boolean isHostSuffix(String host, String suffix) {
        int position = suffix.lastIndexOf(host);
        return position != -1 &&
               host.length() > 4 &&
               position == suffix.length() - host.length();
    }
}
