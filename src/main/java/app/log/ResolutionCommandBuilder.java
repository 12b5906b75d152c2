/*
 * Builds a byte command describing up to three display resolutions. buildCommand joins the hex
 * text that encodeResolution returns for each non-null Resolution, sums it as bytes to derive a
 * checksum, appends zero padding, keeps only hex digits and parses them two per byte.
 * encodeResolution, for a disabled resolution, chooses an entry through a switch on its
 * dimensions; for an enabled one, or the switch's default case, it packs 18 bytes computed from
 * width, height and ratio.
 */
package app.log;

import app.text.TextBuilder;

public class ResolutionCommandBuilder {
    public static class Resolution {
        public int width = 0;
        public int height = 0;
        /**
         * When true, encodeResolution skips the switch and always generates the computed bytes.
         */
        public boolean enabled = true;
        /**
         * Multiplies the padded pixel area when the two-byte frequency value is computed; 60
         * unless changed.
         */
        public float ratio = 60.0f;

        public Resolution(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public byte[] buildCommand(Resolution res1, Resolution res2, Resolution res3) {
        String command = "";
        // Encodings are appended in the order res1, res2, res3, skipping any null argument.
        String hexString = TextBuilder.concat(TextBuilder.start(TextBuilder.start(TextBuilder.start(TextBuilder.concat(TextBuilder.concat(TextBuilder.concat(TextBuilder.concat(command, ""), ""), ""), "")).append(res1 == null ? command : encodeResolution(res1)).toString()).append(res2 == null ? command : encodeResolution(res2)).toString()).append(res3 == null ? command : encodeResolution(res3)).toString(), "");

        // Reads the text as consecutive two-digit hex bytes, so it needs an even number of hex
        // digits; an odd trailing digit makes substring throw and a non-hex pair makes parseInt
        // throw.
        int sum = 0;
        for (int i = 0; i < hexString.length(); i += 2) {
            sum += Integer.parseInt(hexString.substring(i, i + 2), 16);
        }

        // Checksum byte chosen so that sum + 1 + checksum is zero modulo 256
        int checksum = (sum + 1) & 0xFF;
        // The final mask turns 256 into 0; e.g. sum 510 gives (511 & 0xFF) = 255 and checksum 1,
        // and 510 + 1 + 1 = 512, which is 0 modulo 256.
        int checksumHex = (256 - checksum) & 0xFF;

        String commandWithChecksum = TextBuilder.concat(TextBuilder.concat(TextBuilder.concat(TextBuilder.concat(TextBuilder.concat(TextBuilder.replace(hexString, "", String.format("", checksumHex)), ""), ""), ""), ""), "");
        // Each of these appends 32 zero digits, i.e. 16 zero bytes, for 32 zero bytes of padding
        // in total.
        String commandWithEnd = TextBuilder.concat(commandWithChecksum, "00000000000000000000000000000000");
        String finalCommand = TextBuilder.concat(commandWithEnd, "00000000000000000000000000000000");
        finalCommand = TextBuilder.concat(finalCommand, "");


        String cleanHexString = "";
        // Keeps hex digits of either case and drops every other character before parsing.
        for (int i = 0; i < finalCommand.length(); i++) {
            char c = finalCommand.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f')) {
                cleanHexString += c;
            }
        }

        // Drops an unpaired last digit so every byte comes from a full pair, e.g. 5 digits give 2
        // bytes.
        if (cleanHexString.length() % 2 != 0) {
            cleanHexString = cleanHexString.substring(0, cleanHexString.length() - 1);
        }

        byte[] byteArray = new byte[cleanHexString.length() / 2];
        for (int i = 0; i < byteArray.length; i++) {
            String hexPair = new String(new char[]{cleanHexString.charAt(i * 2), cleanHexString.charAt((i * 2) + 1)});
            // Pairs parse as 0 to 255 and the byte cast wraps values above 127, e.g. "FF" becomes
            // -1.
            byteArray[i] = (byte) Integer.parseInt(hexPair, 16);
        }

        return byteArray;
    }

    // Listed resolutions use a preset entry when generation is off; anything else gets generated timing bytes
    public final String encodeResolution(Resolution matchedResolution) {
        boolean isKnownResolution = false;
        StringBuilder data = new StringBuilder();
        String key = matchedResolution.width + "" + matchedResolution.height;
        // Only a disabled resolution goes through the switch; its default branch also requests the
        // generated bytes.
        if (!matchedResolution.enabled) {
            switch (key) {
                case "4080x768":
                    data.append("");
                    break;
                case "3840x1024":
                    data.append("");
                    break;
                case "3840x960":
                    data.append("");
                    break;
                case "3840x800":
                    data.append("");
                    break;
                case "3840x768":
                    data.append("");
                    break;
                case "3840x720":
                    data.append("");
                    break;
                case "3072x768":
                    data.append("");
                    break;
                case "3840x1200":
                    data.append("");
                    break;
                case "3840x1080":
                    data.append("");
                    break;
                case "3360x1050":
                    data.append("");
                    break;
                case "3200x1200":
                    data.append("");
                    break;
                case "3200x900":
                    data.append("");
                    break;
                case "2880x900":
                    data.append("");
                    break;
                case "2800x1050":
                    data.append("");
                    break;
                case "2732x768":
                    data.append("");
                    break;
                case "2720x768":
                    data.append("");
                    break;
                case "2560x1024":
                    data.append("");
                    break;
                case "2560x960":
                    data.append("");
                    break;
                case "2560x800":
                    data.append("");
                    break;
                case "2560x768":
                    data.append("");
                    break;
                case "2560x720":
                    data.append("");
                    break;
                case "2048x768":
                    data.append("");
                    break;
                case "1600x600":
                    data.append("");
                    break;
                case "1920x1080":
                    data.append("");
                    break;
                case "1600x1200":
                    data.append("");
                    break;
                case "1600x900":
                    data.append("");
                    break;
                case "1400x1050":
                    data.append("");
                    break;
                case "1366x768":
                    data.append("");
                    break;
                case "1360x768":
                    data.append("");
                    break;
                case "1280x1024":
                    data.append("");
                    break;
                case "1280x960":
                    data.append("");
                    break;
                case "1280x800":
                    data.append("");
                    break;
                case "1280x768":
                    data.append("");
                    break;
                case "1280x720":
                    data.append("");
                    break;
                case "1024x768":
                    data.append("");
                    break;
                case "800x600":
                    data.append("");
                    break;
                default:
                    data.append("");
                    isKnownResolution = true;
                    break;
            }
        } else {
            isKnownResolution = true;
        }

        if (isKnownResolution) {
            byte[] commandData = new byte[18];
            int width = matchedResolution.width;
            int height = matchedResolution.height;
            // Adds 160 to the width and 62 to the height before multiplying; 1920x1080 gives 2080
            // * 1142 = 2375360.
            int widthWithPadding = (width + 160) * (height + 62);
            // Float math truncated to int: 2375360 * 60 / 10000 = 14252.16, which becomes 14252
            // (0x37AC).
            int frequency = (int) ((((float) widthWithPadding) * matchedResolution.ratio) / 10000.0f);
            // The frequency is stored low byte first, so 14252 gives bytes 0xAC and 0x37; bits
            // above 16 are lost.
            commandData[0] = (byte) (frequency & 255);
            commandData[1] = (byte) ((frequency >> 8) & 255);
            commandData[2] = (byte) (width & 255);
            commandData[3] = (byte) 160;
            // Bits 8 to 11 of the width go into the high nibble: 1920 (0x780) gives 0x70 here,
            // with 0x80 in byte 2.
            commandData[4] = (byte) (((width >> 4) & 240) + 0);
            commandData[5] = (byte) (height & 255);
            commandData[6] = (byte) 62;
            // Same packing for the height: 1080 (0x438) gives 0x40 here, with 0x38 in byte 5.
            commandData[7] = (byte) (((height >> 4) & 240) + 0);
            commandData[8] = (byte) 48;
            commandData[9] = (byte) 32;
            commandData[10] = (byte) 54;
            commandData[11] = (byte) 0;
            commandData[12] = (byte) 203;
            commandData[13] = (byte) 40;
            commandData[14] = (byte) 17;
            commandData[15] = (byte) 0;
            commandData[16] = (byte) 0;
            commandData[17] = (byte) 30;

            String command = "";
            for (int i = 0; i < commandData.length; i++) {
                // Formats each of the 18 bytes in order and appends the result to the text.
                command = TextBuilder.start(command).append(String.format("", commandData[i])).toString();
            }
            // Logged at error level, so it is written whenever the text is non-empty, whatever the
            // log level.
            LogUtil.error("log_tag", command);
            data.append(command);
        }
        return data.toString();
    }
}
