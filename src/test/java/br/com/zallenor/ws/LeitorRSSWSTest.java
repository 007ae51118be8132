/*
 * Stores the items of a test feed through LeitorRSSService, then calls the ObterFeeds operation in
 * process. It checks the period filter and the formatting of what comes back.
 */
package br.com.zallenor.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.com.zallenor.ServidorFeeds;
import br.com.zallenor.jpa.EMUtil;
import br.com.zallenor.leitorrss.LeitorRSSService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.server.AxisServer;
import org.apache.axis.transport.local.LocalTransport;
import org.junit.Test;

public class LeitorRSSWSTest {

	/**
	 * Calls ObterFeeds through the service that WEB-INF/server-config.wsdd deploys, over Axis's
	 * local transport.
	 */
	private Object[] obterFeeds(String dataInicial, String dataFinal) throws Exception {
		// A new AxisServer per call reads the deployment from a path relative to the working
		// directory, so the test must run from the project folder.
		LocalTransport transporte = new LocalTransport(new AxisServer(new FileProvider("src/main/webapp/WEB-INF/server-config.wsdd")));
		transporte.setRemoteService("LeitorRSSWS");
		Call call = (Call) new Service().createCall();
		call.setTransport(transporte);
		call.setOperationName(new QName("http://ws.zallenor.com.br", "ObterFeeds"));
		// Maps the reply's urn:LeitorRSSWS Item elements to the Item bean, so the cast below gets
		// Item objects.
		call.registerTypeMapping(Item.class, new QName("urn:LeitorRSSWS", "Item"), BeanSerializerFactory.class, BeanDeserializerFactory.class);
		return (Object[]) call.invoke(new Object[] { dataInicial, dataFinal });
	}

	@Test
	public void obterFeedsDevolveOsItensDoPeriodo() throws Exception {
		LeitorRSSService service = new LeitorRSSService();
		service.cadastrar(ServidorFeeds.url("/teste.xml?ws"));
		service.atualizar(service.buscarFeeds());
		EMUtil.fechar();

		// Both bounds at the item's own minute: inclusive, and the item of the next day is left out.
		Date publicado = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).parse("Mon, 05 Jan 2009 10:00:00 -0200");
		// Date and time run together with no space, in the default zone; where that zone is UTC-2
		// this gives 05/01/200910:00.
		String minuto = new SimpleDateFormat("dd/MM/yyyyHH:mm").format(publicado);
		Object[] itens = obterFeeds(minuto, minuto);
		assertEquals(1, itens.length);
		Item item = (Item) itens[0];
		assertEquals("http://localhost/noticias/com-data", item.getLink());
		assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(publicado), item.getDataPublicao());

		// An initial date that does not parse is expected to give null, not an empty array.
		assertNull(obterFeeds("ontem", minuto));
	}
}
