/* Stand-in for Firebase Realtime Database's DatabaseReference (see FirebaseDatabase.java). */
package com.google.firebase.database;

public class DatabaseReference {
}
