package app.aegis;

import http.TextHandler;

/**
 * Uses the text handling of TextHandler as is; sendErrorReport uses it only to receive the reply.
 */
public final class LogResponseHandler extends TextHandler {
}
