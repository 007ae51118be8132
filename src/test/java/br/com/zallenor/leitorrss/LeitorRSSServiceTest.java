/*
 * Drives LeitorRSSService against the feeds that ServidorFeeds serves and checks the stored rows
 * through EMUtil's per-thread manager. Each test gives its URLs a query string of its own, so the
 * same files become distinct feeds. The manager is closed after every test and between steps, so
 * each check reads from the database rather than from a cached entity.
 */
package br.com.zallenor.leitorrss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.com.zallenor.ServidorFeeds;
import br.com.zallenor.entities.FeedRSS;
import br.com.zallenor.entities.ItemRSS;
import br.com.zallenor.jpa.EMUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import javax.persistence.EntityManager;

import org.junit.After;
import org.junit.Test;

public class LeitorRSSServiceTest {

	private LeitorRSSService service = new LeitorRSSService();

	@After
	public void fechar() {
		EMUtil.fechar();
	}

	private long contarFeeds(String url) {
		return (Long) EMUtil.getEntityManager().createQuery("select count(f) from FeedRSS f where f.url = :url")
				.setParameter("url", url).getSingleResult();
	}

	private FeedRSS feed(String url) {
		return (FeedRSS) EMUtil.getEntityManager().createQuery("from FeedRSS f where f.url = :url")
				.setParameter("url", url).getSingleResult();
	}

	@Test
	public void cadastrarGuardaCadaUrlUmaVezEPulaAsInvalidas() throws Exception {
		String url = ServidorFeeds.url("/rss/nacional.xml?cadastro");
		String outra = ServidorFeeds.url("/teste.xml?cadastro");
		service.cadastrar(url);
		// An invalid string, a 404, a URL already stored and a new one: the bad ones are skipped
		// and neither good URL is stored twice.
		service.cadastrar(new String[] { "nao-e-url", ServidorFeeds.url("/naoexiste.xml"), url, outra });
		assertEquals(1, contarFeeds(url));
		assertEquals(1, contarFeeds(outra));
	}

	@Test
	public void atualizarGuardaOsItensUmaVezPorLink() throws Exception {
		String url = ServidorFeeds.url("/teste.xml?atualizar");
		long antes = System.currentTimeMillis();
		service.cadastrar(url);
		service.atualizar(service.buscarFeeds());
		// Closing here makes the second update load everything anew, so it must find the existing
		// items in the database to avoid storing them again.
		EMUtil.fechar();
		service.atualizar(service.buscarFeeds());
		long depois = System.currentTimeMillis();
		EMUtil.fechar();

		EntityManager em = EMUtil.getEntityManager();
		assertEquals(4L, em.createQuery("select count(i) from ItemRSS i where i.link like 'http://localhost/noticias/%'")
				.getSingleResult());
		SimpleDateFormat rss = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
		ItemRSS comData = em.find(ItemRSS.class, "http://localhost/noticias/com-data");
		assertEquals(rss.parse("Mon, 05 Jan 2009 10:00:00 -0200").getTime(), comData.getDataPublicao().getTime());
		// Items without a date, or with one that does not parse, are expected to carry a time from
		// within the updates, between antes and depois.
		for (String link : new String[] { "http://localhost/noticias/sem-data", "http://localhost/noticias/data-invalida" }) {
			long data = em.find(ItemRSS.class, link).getDataPublicao().getTime();
			assertTrue(link, data >= antes && data <= depois);
		}
		// A 300-character link, 26 characters of prefix plus 274, is expected to be stored cut to
		// its first 250 characters.
		String longo = "http://localhost/noticias/" + "x".repeat(274);
		assertNotNull(em.find(ItemRSS.class, longo.substring(0, 250)));
	}

	@Test
	public void atualizarPulaSoOFeedQueFalha() throws Exception {
		String longo = ServidorFeeds.url("/titulo-longo.xml");
		String bom = ServidorFeeds.url("/rss/nacional.xml?falha");
		service.cadastrar(new String[] { longo, bom });
		EMUtil.fechar();
		// A 404, then a commit that fails on an item title over 250 characters and detaches the
		// feeds loaded with it.
		FeedRSS fora = new FeedRSS();
		fora.setUrl(ServidorFeeds.url("/naoexiste.xml"));
		service.atualizar(Arrays.asList(fora, feed(longo), feed(bom)));
		EMUtil.fechar();
		// The good feed comes after both failures in the list, so its one item shows that the
		// update went on past them.
		assertEquals(1, feed(bom).getItens().size());
	}

	@Test
	public void leitorTimerCadastraEAtualizaPeloProxy() throws Exception {
		// The standard HTTP proxy properties send LeitorTimer's requests for outside hosts to the
		// local server, which answers them by path. They are cleared in finally so later tests
		// connect directly.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(ServidorFeeds.porta()));
		try {
			new LeitorTimer().run();
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		FeedRSS feed = feed("http://www.estadao.com.br/rss/nacional.xml");
		assertEquals("Nacional", feed.getTitulo());
		assertEquals(1, feed.getItens().size());
	}
}
