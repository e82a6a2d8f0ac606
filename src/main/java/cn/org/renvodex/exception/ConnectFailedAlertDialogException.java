/*
 * Checked exception type for a failed connection, adding no members of its own.
 */
package cn.org.renvodex.exception;

public class ConnectFailedAlertDialogException extends CustomException{
}
