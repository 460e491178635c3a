/*
 * Stand-in for the Firebase Realtime Database client (stubs/, see README): a read that failed. The
 * database file is read whole or not at all, so none is ever reported.
 */
package com.google.firebase.database;

public class DatabaseError {
}
