package com.welvalor.somfy.utils.bluetooth;

import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.bluetooth.parser.ParserBLEUtils;

/**
 * Holds one BLE message, either whole for sending or reassembled from received chunks. On the wire
 * a message is a series of chunks of up to 20 bytes, each a header byte followed by payload.
 */
public class BLEMessage {

    private static final String TAG = "BLEMessage";

    private static final byte _CHUNK_HEADER_SIZE = 0x01;        // Header size of each chunk
    private static final byte _APP_DATA_HEADER_SIZE = 0x01;     // Header size of application data
    private static final byte _APP_ACK_HEADER_SIZE = 0x01;      // Header size of application ACK

    /**
     * A chunk is at most 20 bytes: one header byte plus up to 19 payload bytes (_CHUNK_DATA_SIZE).
     */
    private static final byte _CHUNK_SIZE = 0x14;               // Maximal size of a chunk
    private static final byte _CHUNK_DATA_SIZE = _CHUNK_SIZE - _CHUNK_HEADER_SIZE;

    // en-tête de message
    public static final byte _command_header = (byte) 0xe1;		// header BLE packets
    /**
     * Chunk header layout: bit 7 marks the first chunk of a message and bit 6 the last. The low
     * five bits (0x1f) hold the payload length. A message that fits in one chunk carries both
     * flags.
     */
    public static final byte _tr_header_message_mask = (byte) 0b11000000;
    public static final byte _tr_header_message_first = (byte) 0b10000000;
    public static final byte _tr_header_message_end = (byte) 0b01000000;

    // command
    public static final byte _command_ack = (byte) 0x01;		        // ACK
    public static final byte _command_noack = (byte) 0x02;		        // no ACK
    public static final byte _command_next = (byte) 0x04;		        // Next message FE
    public static final byte _command_welcome = (byte) 0x05;		    // Welcome FE
    public static final byte _command_close = (byte) 0x06;		        // Close FE

    // Application Ack
    public static final int _app_ack_success = (byte) 0x0000;           // Successful
    public static final int _app_ack_failure = 0x00ff;
    public static final int _app_error_generic = 0x8000;                // Error
    public static final int _app_error_timestamp = 0x8001;              // Timestamp error
    public static final int _app_error_sequence = 0x8002;               // Sequence error
    public static final int _app_error_timing = 0x8003;                 // BLE timing error
    public static final int _app_error_reset_required = 0xC019;

    public static final int _app_state_success = (short) 0x0000;        // Successful
    public static final int _app_state_lock = (short) 0x0001;           // Locked
    public static final int _app_state_unlock = (short) 0x0002;         // Unlocked
    public static final int _app_state_init_ok = (short) 0x0003;        // Init ok
    public static final int _app_state_update_ok = (short) 0x0004;      // Update ok

    public byte[] _data;
    public int _nb_chunk;           // number of chunks

    int _chunk_offset;
    byte[] _chunk;                  // buffer pour construire le message BLE

    public BLEMessage(byte[] data) {
        cleanData();
        setData(data);
    }

    public void resetChunkOffset() {
        _chunk_offset = 0;
    }

    public void cleanData() {
        _chunk_offset = 0;
        _chunk = null;
        _data = null;
        _nb_chunk = 0;
    }

    /**
     * Copies the array, so later changes by the caller don't alter the message. Null leaves the
     * current state untouched. Sending restarts at offset 0.
     */
    public void setData(byte[] data) {
        if(data != null) {
            _chunk_offset = 0;
            int length = data.length;
            _data = new byte[length];
            for (int i = 0; i < length; i++) {
                _data[i] = data[i];
            }
            _nb_chunk = (_data.length + _CHUNK_DATA_SIZE - 1) / _CHUNK_DATA_SIZE;
        }
    }

    public byte[] getData() {
        return _data;
    }
    public String getDataHex() { return ParserBLEUtils.getStringFromData(_data); }
    public byte[] getCurrentChunk() {
        return _chunk;
    }

    /**
     * Copies from source into _chunk, starting at target_offset, until either one runs out, and
     * returns the number of bytes copied. _chunk must already be allocated at the final size.
     */
    private int copyToChunk(int source_offset, byte[] source, int target_offset) {
        int copied = 0;
        int source_position = source_offset;
        while ((source_position < source.length) && (target_offset < _chunk.length)) {
            _chunk[target_offset] = source[source_position];
            source_position++;
            target_offset++;
        }

        copied = source_position - source_offset;
        return copied;
    }

    /**
     * Returns the byte after the header when the header has every bit of _command_header set,
     * otherwise 0. A current chunk is required.
     */
    public byte getCommand() {
        byte command;

        if(_chunk.length > 1 && (_chunk[0] & BLEMessage._command_header) == BLEMessage._command_header) {
            command = _chunk[1];
        }
        else  {
            command = 0x00;
        }
        return command;
    }

    /**
     * Unsigned value 0..255 of data byte 1, so at least two data bytes are required.
     */
    public int getApplicationAck() {
        return (_data[1] & 0xff);
    }

    /**
     * Big-endian 16-bit value from data bytes 2 and 3, e.g. 0x00, 0x02 gives 2
     * (_app_state_unlock). At least four data bytes are required.
     */
    public int getApplicationState() {
        int state;
        state = ((_data[2] & 0xff) << 8) + (_data[3] & 0xff);
        return state;
    }

    public boolean isEndChunk() {
        boolean result = false;
        if((_chunk[0] & _tr_header_message_mask & _tr_header_message_end) == _tr_header_message_end) {
            result = true;
        }
        return result;
    }

    // Invalid header?
    public boolean isValidChunk() {
        // True when the first or the end flag is set. A middle chunk, with neither flag set,
        // returns false.
        boolean result = false;
        if(((_chunk[0] & _tr_header_message_mask) & _tr_header_message_end) == _tr_header_message_end) {
            result = true;
        }
        if(((_chunk[0] & _tr_header_message_mask) & _tr_header_message_first) == _tr_header_message_first) {
            result = true;
        }
        return result;
    }

    /**
     * Reassembles an incoming message. A chunk with the first flag discards what was collected so
     * far; any other chunk appends its payload. E.g. header 0x85 then 0x43 gives 5 + 3 = 8 data
     * bytes.
     */
    public void addChunk(byte[] chunk) { // called each time bytes of chunking received...
        short bytes_received = 0;
        _chunk = chunk;

        // The length comes from the low five bits, so it is 0..31 before clamping.
        byte size = (byte) (_chunk[0] & 0x1f);    // size of buffer received
        if (size > _chunk.length - 1) {
            size = (byte) (_chunk.length - 1);    // never read past the bytes actually received
        }
        int header = _chunk[0] & _tr_header_message_mask;

        // a first chunk starts a new message
        if(((header & BLEMessage._tr_header_message_first) == BLEMessage._tr_header_message_first)
                || ((header & BLEMessage._tr_header_message_mask) == BLEMessage._tr_header_message_mask)) {
            _data = null;
        }

        byte[] received_data;

        //reallocate buffer and copy previous data
        if (_data != null) {
            int old_size_received_data = (short) _data.length;
            received_data = new byte[size + old_size_received_data];
            for (; bytes_received < old_size_received_data; bytes_received++) {
                received_data[bytes_received] = _data[bytes_received];
            }
        } else {
            received_data = new byte[size];
        }

        // Store RX data after the previous data
        for (byte i = 1; i <= size; i++) {
            received_data[bytes_received++] = _chunk[i];
        }

        _data = received_data; // data reallocation with completing the previous chunk
    }

    /************************************************************
     * Append bytes of data to the chunk to be send over BLE
     *
     * @param data_offset
     * @return number of data bytes put in the chunk
     */
    public int getChunkFrom(int data_offset) {

        byte size;
        byte header_mask = 0;

        // Only offset 0 gets the first flag.
        if(data_offset == 0) {
            header_mask = BLEMessage._tr_header_message_first;
        }

        // At or past the end, including empty data, there is no chunk and 0 is returned, which
        // stops getNextChunk.
        if(data_offset > _data.length-1) {
            _chunk = null;
            return 0;
        }
        else {
            //there is a new buffer to send data to
            int last_position = data_offset + _CHUNK_DATA_SIZE -1;
            if(last_position >= _data.length-1) {
                // remaining data can be transmitted within 20 bytes BLE
                last_position = _data.length - 1;
                header_mask |= BLEMessage._tr_header_message_end;
            }
            size = (byte) (last_position - data_offset + 1);
            byte header = (byte) (header_mask | (size & 0x1f));
            // Payload plus the header byte, so never more than 20 bytes.
            _chunk = new byte[size+1];
            _chunk[0] = header;                              // header of the chunk
            int nb_copied = copyToChunk(data_offset, _data, 1);
            if(nb_copied != size) Log.d(TAG, "payload is not matching byte copied in chunk...");
        }
        return size;
    }

    /**
     * Returns successive chunks of _data, then null once every byte has gone out; resetChunkOffset
     * starts over. synchronized serializes calls so that advancing the offset and reading _chunk
     * happen together.
     */
    public synchronized byte[] getNextChunk() {
        byte[] result = null;
        if (_chunk_offset <= _data.length-1) {
            _chunk_offset += getChunkFrom(_chunk_offset);
            result = _chunk;
        }
        Log.w(TAG, "getNextChunk=" + ParserBLEUtils.getStringFromData(result)); // log pour vérifier la cohérence
        return result;
    }

    /**
     * True for null, an empty array, or bytes that are all zero.
     */
    public static boolean isDataEmpty(byte[] data) {
        boolean dataIsNull = true;
        if(data == null) return dataIsNull;
        for(byte dt:data) {
            dataIsNull= dt == 0;
            if(!dataIsNull) break;
        }
        return dataIsNull;
    }

}
