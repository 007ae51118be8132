/*
 * Opens the shared factory once, when the class loads. getEntityManager returns the same manager
 * to a thread until fechar is called; after that the thread gets a fresh, empty persistence
 * context.
 */
package br.com.zallenor.jpa;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * One EntityManagerFactory for the leitorrss unit, and one open EntityManager per thread, so every
 * DAO call of a cycle shares the same persistence context. System properties override the unit's
 * settings (the tests point javax.persistence.jdbc.url at their own database).
 */
public class EMUtil {

	private static final EntityManagerFactory factory = Persistence.createEntityManagerFactory("leitorrss", System.getProperties());
	private static final ThreadLocal<EntityManager> entityManager = new ThreadLocal<EntityManager>();

	public static EntityManager getEntityManager() {
		EntityManager em = entityManager.get();
		if (em == null || !em.isOpen()) {
			em = factory.createEntityManager();
			entityManager.set(em);
		}
		return em;
	}

	public static void fechar() {
		EntityManager em = entityManager.get();
		// The slot is cleared before closing, so it never keeps a closed manager and the thread's
		// next call always opens a new one.
		entityManager.remove();
		if (em != null && em.isOpen())
			em.close();
	}
}
