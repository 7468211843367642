/*
 * Lists the named states of a Bluetooth socket session: connecting, service discovery, read and
 * status registration, sending and status exchange, then disconnect, close, restart or failure.
 */
package com.welvalor.somfy.utils.bluetooth;

enum SOCKETSTATE {
    waiting_connect,
    connected,
    waiting_service_discovered,
    services_discovered,
    waiting_read_registered,
    waiting_status_registered,
    read_registered,
    status_registered,
    write_updated,
    read_updated,
    status_updated,
    waiting_status_updated,
    waiting_send_completed,
    waiting_status_completed,
    send_completed,
    status_completed,
    waiting_disconnect,
    waiting_close_for_restart,
    disconnected,
    closed,
    failure
}
