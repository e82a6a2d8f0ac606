package cn.org.renvodex.exception;

//token过期
public class TokenExpiredException extends CustomException{
}
