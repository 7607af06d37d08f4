// Stand-in for Facebook's GraphResponse, handed to a graph request's callback with the answer (the app reads only the JSON object).
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
