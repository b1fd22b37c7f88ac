package client;

import connection.ConnectionFailureListener;

/** Handles a failed connection to the analytics service. */
public interface ConnectionHandler extends ConnectionFailureListener {
}
