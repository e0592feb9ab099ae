/*
 * Adds no fields, so the connection check reply is just Result and MsgError.
 */
package es.obvetor.stockmanager.webservice.response;

public class GetCheckConnectionResponse extends GenericResponse
{
}
