package com.welvalor.somfy.utils.bluetooth;

// Etat de la communication
enum COMMUNICATIONSTATE {
    /**
     * Package-private, so visible only inside the bluetooth package.
     */
    sleeping, sending, receiving
};
