/*
 * Callback that receives the JSON text once a parse has finished.
 */
package com.torrilia.athensairportguide.scraptime;

public interface ParserResponseInterface {
    void onParsingDone(String jsonResponse);
}
