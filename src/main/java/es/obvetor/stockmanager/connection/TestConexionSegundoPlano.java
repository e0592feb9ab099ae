package es.obvetor.stockmanager.connection;

public class TestConexionSegundoPlano extends Thread
{

	/*
	 * Testea si hay conexion con la configuracion actual AutoOnline
	 */
	@Override
	public void run()
	{
		ConnectionManager.checkConectionAutoOnline();
	} 
}
